/*
 * Holds one entry of joined events: an int participationId that reads as 0 by default, and four
 * String fields, each with a plain getter and setter. state is free text, and this class puts no
 * limit on its values.
 */
package com.valvalin.ibar.bean;

//参加的赛事
public class OfficialEventBean {
	private int participationId;
	private String title;
	private String teamName;
	private String thumbnail;
	private String state;
	
	public void setParticipationId(int participationId) {
		this.participationId = participationId;
	}
	public int getParticipationId() {
		return participationId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	public String getTeamName() {
		return teamName;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getState() {
		return state;
	}
}
