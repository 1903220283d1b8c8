package com.valvalin.ibar.bean;

/**
 * Mutable data holder for one team row, filled by Gson in CorpsListFragment from the data array of
 * the teams response. Gson matches JSON keys to these field names by default, so renaming a field
 * changes which key fills it.
 */
public class teamsBean {
	/**
	 * CorpsListFragment sends this id to CorpsDetailActivity as a String extra.
	 */
	private int teamId;
	private String name;
	private String avatarUrl;
	private String item;
	/**
	 * The win rate is a double, while the points value is a whole number.
	 */
	private double winRate;
	private int points;
	private String captainAvatarUrl;
	private String captainNickname;
	/**
	 * The member count field; its accessors are getCMembers and setCMembers.
	 */
	private int cMembers;
	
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
	public void setItem(String item) {
		this.item = item;
	}
	public String getItem() {
		return item;
	}
	public void setWinRate(double winRate) {
		this.winRate = winRate;
	}
	public double getWinRate() {
		return winRate;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public int getPoints() {
		return points;
	}
	public void setCaptainAvatarUrl(String captainAvatarUrl) {
		this.captainAvatarUrl = captainAvatarUrl;
	}
	public String getCaptainAvatarUrl() {
		return captainAvatarUrl;
	}
	public void setCaptainNickname(String captainNickname) {
		this.captainNickname = captainNickname;
	}
	public String getCaptainNickname() {
		return captainNickname;
	}
	public void setCMembers(int cMembers) {
		this.cMembers = cMembers;
	}
	public int getCMembers() {
		return cMembers;
	}
}
