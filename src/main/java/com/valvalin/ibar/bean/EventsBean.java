/*
 * Holds one entry of the event list: eventId as an int, and title, game name, thumbnail, start
 * date and state as strings. These are the same fields, types and names that EventIdBean carries,
 * without its gameId, content, awards, teams and share data.
 */
package com.valvalin.ibar.bean;

//赛事列表
public class EventsBean {
	private int eventId;
	private String title;
	private String gameName;
	private String thumbnail;
	private String fromDate;
	private String state;
	
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
	public int getEventId() {
		return eventId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public String getGameName() {
		return gameName;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getFromDate() {
		return fromDate;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getState() {
		return state;
	}
}
