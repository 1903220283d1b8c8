/*
 * Holds one team entry: an int teamId that reads as 0 by default, five String fields and a list of
 * strings, each with a plain getter and setter. hasMe is kept as text, not as a boolean.
 */
package com.valvalin.ibar.bean;

import java.util.List;

//我的战队
public class MyTeamBean {
	private int teamId;
	private String name;
	private String slogan;
	private String avatarUrl;
	private String gameThumbnailUrl;
	private String hasMe;
	private List<String> memberAvatars;
	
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
	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}
	public String getSlogan() {
		return slogan;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setGameThumbnailUrl(String gameThumbnailUrl) {
		this.gameThumbnailUrl = gameThumbnailUrl;
	}
	public String getGameThumbnailUrl() {
		return gameThumbnailUrl;
	}
	public void setHasMe(String hasMe) {
		this.hasMe = hasMe;
	}
	public String getHasMe() {
		return hasMe;
	}
	/**
	 * The list is stored by reference and may be null; getMemberAvatars returns that same list,
	 * not a copy.
	 */
	public void setMemberAvatars(List<String> memberAvatars) {
		this.memberAvatars = memberAvatars;
	}
	public List<String> getMemberAvatars() {
		return memberAvatars;
	}
}
