/*
 * Holds a count and a list of team invitations, each with a title, numeric id, team name,
 * thumbnail link and an accept value kept as a string.
 */
package com.valvalin.ibar.bean;

import java.util.List;

//邀请列表
public class TeamRequestsBean {
	private int counts;
	/**
	 * The field and its element type share the name requests, so the inner class is spelled out
	 * inside this file.
	 */
	private List<requests> requests;
	
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public int getCounts() {
		return counts;
	}
	public void setRequests(List<requests> requests) {
		this.requests = requests;
	}
	public List<requests> getRequests() {
		return requests;
	}
	/**
	 * This is a non-static inner class, so each instance belongs to an enclosing TeamRequestsBean
	 * instance.
	 */
	public class requests{
		private String requestTitle;
		private int requestId;
		private String teamName;
		private String thumbnailUrl;
		/**
		 * Accept is stored as a String, not a boolean; the code here gives it no fixed set of
		 * values.
		 */
		private String accept;
		
		public String getAccept() {
			return accept;
		}
		public void setAccept(String accept) {
			this.accept = accept;
		}
		public void setRequestTitle(String requestTitle) {
			this.requestTitle = requestTitle;
		}
		public String getRequestTitle() {
			return requestTitle;
		}
		public void setRequestId(int requestId) {
			this.requestId = requestId;
		}
		public int getRequestId() {
			return requestId;
		}
		public void setTeamName(String teamName) {
			this.teamName = teamName;
		}
		public String getTeamName() {
			return teamName;
		}
		public void setThumbnailUrl(String thumbnailUrl) {
			this.thumbnailUrl = thumbnailUrl;
		}
		public String getThumbnailUrl() {
			return thumbnailUrl;
		}
	}
	
}
