/*
 * Holds one request entry: an int requestId that reads as 0 by default, and four String fields,
 * each with a plain getter and setter and no checks. accept is stored as text, so its states are
 * whatever strings get set.
 */
package com.valvalin.ibar.bean;

//入队申请
public class TeamApplyBean {
	private int requestId;
	private String requestTitle;
	private String teamName;
	private String thumbnailUrl;
	private String accept;
	
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}
	public int getRequestId() {
		return requestId;
	}
	public void setRequestTitle(String requestTitle) {
		this.requestTitle = requestTitle;
	}
	public String getRequestTitle() {
		return requestTitle;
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
	public void setAccept(String accept) {
		this.accept = accept;
	}
	public String getAccept() {
		return accept;
	}
}
