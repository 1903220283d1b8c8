/*
 * Holds one event's full detail: ids as ints; title, game name, state, start date, thumbnail,
 * content and awards as strings; a list of teams; and a share payload. The nested teams and
 * shareObj types are inner classes of EventIdBean. shareObj has the same four fields as
 * ClubsBean.ShareObj but is a separate type, so one cannot be assigned to the other.
 */
package com.valvalin.ibar.bean;

import java.util.List;

//赛事详情
public class EventIdBean {
	/**
	 * eventId and gameId are ints, so they read 0 when never set.
	 */
	private int eventId;
	private int gameId;
	private String title;
	private String gameName;
	/**
	 * state is free text; nothing here limits its values.
	 */
	private String state;
	private String fromDate;
	private String thumbnail;
	private String content;
	private String awards;
	/**
	 * Field names match their nested types, as in teams teams and shareObj shareObj, so check the
	 * declared type carefully when editing.
	 */
	private List<teams> teams;
	private shareObj shareObj;
	
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
	public int getEventId() {
		return eventId;
	}
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
	public int getGameId() {
		return gameId;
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
	public void setState(String state) {
		this.state = state;
	}
	public String getState() {
		return state;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getFromDate() {
		return fromDate;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setAwards(String awards) {
		this.awards = awards;
	}
	public String getAwards() {
		return awards;
	}
	public void setTeams(List<teams> teams) {
		this.teams = teams;
	}
	public List<teams> getTeams() {
		return teams;
	}
	public void setShareObj(shareObj shareObj) {
		this.shareObj = shareObj;
	}
	public shareObj getShareObj() {
		return shareObj;
	}
	
	/**
	 * Each team has an int id, a name and an avatar URL.
	 */
	public class teams {
		private int teamId;
		private String name;
		private String avatarUrl;
		
		public void setTeamId(int teamId) {
			this.teamId = teamId;
		}
		public int getTeamId() {
			return teamId;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}
		public String getAvatarUrl() {
			return avatarUrl;
		}
	}
	
	/**
	 * Thumbnail URL, header, link and body used when sharing the event.
	 */
	public class shareObj {
		private String thumbnailUrl;
		private String shareHeader;
		private String shareUrl;
		private String shareBody;
		
		public void setThumbnailUrl(String thumbnailUrl) {
			this.thumbnailUrl = thumbnailUrl;
		}
		public String getThumbnailUrl() {
			return thumbnailUrl;
		}
		public void setShareHeader(String shareHeader) {
			this.shareHeader = shareHeader;
		}
		public String getShareHeader() {
			return shareHeader;
		}
		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}
		public String getShareUrl() {
			return shareUrl;
		}
		public void setShareBody(String shareBody) {
			this.shareBody = shareBody;
		}
		public String getShareBody() {
			return shareBody;
		}
	}
}
