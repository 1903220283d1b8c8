/*
 * Holds one nested team record. The outer object wraps a single data value, and data holds the
 * team's text fields, one teamClub, lists of members, results and matches, and a list of strings.
 * All five nested classes are inner (non-static) classes, so every instance keeps a reference to
 * an enclosing TeamDetailBean and must be created through one, for example outer.new members().
 */
package com.valvalin.ibar.bean;

import java.util.List;

//战队详情
public class TeamDetailBean {
	/**
	 * The field and its type are both named data; Java keeps the two namespaces apart, so the
	 * declaration is legal and getData returns the nested class.
	 */
	private data data;
	
	public void setData(data data) {
		this.data = data;
	}
	public data getData() {
		return data;
	}
	
	public class data {
		private String teamName;
		private String teamAvatarUrl;
		private String teamSlogan;
		/**
		 * This is a single nested object, not a list. It stays null until set, so a call such as
		 * getTeamClub().getClubName() needs a null check first.
		 */
		private teamClub teamClub;
		private String gameThumbnailUrl;
		/**
		 * These three lists are stored by reference and may be null or empty; each getter returns
		 * the stored list itself, not a copy.
		 */
		private List<members> members;
		private List<results> results;
		private List<matches> matches;
		/**
		 * A plain list of strings; this class enforces no size or order on it.
		 */
		private List<String> gameOptions;
		
		public void setTeamName(String teamName) {
			this.teamName = teamName;
		}
		public String getTeamName() {
			return teamName;
		}
		public void setTeamAvatarUrl(String teamAvatarUrl) {
			this.teamAvatarUrl = teamAvatarUrl;
		}
		public String getTeamAvatarUrl() {
			return teamAvatarUrl;
		}
		public void setTeamSlogan(String teamSlogan) {
			this.teamSlogan = teamSlogan;
		}
		public String getTeamSlogan() {
			return teamSlogan;
		}
		public void setTeamClub(teamClub teamClub) {
			this.teamClub = teamClub;
		}
		public teamClub getTeamClub() {
			return teamClub;
		}
		public void setGameThumbnailUrl(String gameThumbnailUrl) {
			this.gameThumbnailUrl = gameThumbnailUrl;
		}
		public String getGameThumbnailUrl() {
			return gameThumbnailUrl;
		}
		public void setMembers(List<members> members) {
			this.members = members;
		}
		public List<members> getMembers() {
			return members;
		}
		public void setResults(List<results> results) {
			this.results = results;
		}
		public List<results> getResults() {
			return results;
		}
		public void setMatches(List<matches> matches) {
			this.matches = matches;
		}
		public List<matches> getMatches() {
			return matches;
		}
		public void setGameOptions(List<String> gameOptions) {
			this.gameOptions = gameOptions;
		}
		public List<String> getGameOptions() {
			return gameOptions;
		}
	}
	
	public class teamClub {
		private String clubId;
		private String clubName;
		private String clubAvatar;
		
		public void setClubId(String clubId) {
			this.clubId = clubId;
		}
		public String getClubId() {
			return clubId;
		}
		public void setClubName(String clubName) {
			this.clubName = clubName;
		}
		public String getClubName() {
			return clubName;
		}
		public void setClubAvatar(String clubAvatar) {
			this.clubAvatar = clubAvatar;
		}
		public String getClubAvatar() {
			return clubAvatar;
		}
	}
	
	/**
	 * age is the only int in members and reads as 0 by default; every other field is a String or a
	 * list of strings and stays null until set.
	 */
	public class members {
		private String avatar;
		/**
		 * isCaptain and myTeam are text flags, not booleans, so any test on them compares strings.
		 */
		private String isCaptain;
		private String memberId;
		private String nickname;
		/**
		 * The field name postion stands as written, and its accessors getPostion and setPostion
		 * must keep matching it.
		 */
		private String postion;
		private String myTeam;
		private List<String> gameItems;
		private int age;
		private String desc;
		private String gender;
		
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setIsCaptain(String isCaptain) {
			this.isCaptain = isCaptain;
		}
		public String getIsCaptain() {
			return isCaptain;
		}
		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}
		public String getMemberId() {
			return memberId;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getNickname() {
			return nickname;
		}
		public void setPostion(String postion) {
			this.postion = postion;
		}
		public String getPostion() {
			return postion;
		}
		public void setMyTeam(String myTeam) {
			this.myTeam = myTeam;
		}
		public String getMyTeam() {
			return myTeam;
		}
		public void setGameItems(List<String> gameItems) {
			this.gameItems = gameItems;
		}
		public List<String> getGameItems() {
			return gameItems;
		}
		public void setAge(int age) {
			this.age = age;
		}
		public int getAge() {
			return age;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public String getDesc() {
			return desc;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		public String getGender() {
			return gender;
		}
	}
	
	/**
	 * Each results entry keeps reward as an int that reads as 0 by default, while grantDate and
	 * ranking are text, so sorting by rank or by date needs parsing first.
	 */
	public class results {
		private String eventName;
		private String grantDate;
		private int reward;
		private String ranking;
		private String thumbnailUrl;
		
		public void setEventName(String eventName) {
			this.eventName = eventName;
		}
		public String getEventName() {
			return eventName;
		}
		public void setGrantDate(String grantDate) {
			this.grantDate = grantDate;
		}
		public String getGrantDate() {
			return grantDate;
		}
		public void setReward(int reward) {
			this.reward = reward;
		}
		public int getReward() {
			return reward;
		}
		public void setRanking(String ranking) {
			this.ranking = ranking;
		}
		public String getRanking() {
			return ranking;
		}
		public void setThumbnailUrl(String thumbnailUrl) {
			this.thumbnailUrl = thumbnailUrl;
		}
		public String getThumbnailUrl() {
			return thumbnailUrl;
		}
	}
	
	/**
	 * Each matches entry holds four Strings; matchDate and result are free text with no format
	 * enforced here.
	 */
	public class matches {
		private String eventName;
		private String opponent;
		private String matchDate;
		private String result;
		
		public void setEventName(String eventName) {
			this.eventName = eventName;
		}
		public String getEventName() {
			return eventName;
		}
		public void setOpponent(String opponent) {
			this.opponent = opponent;
		}
		public String getOpponent() {
			return opponent;
		}
		public void setMatchDate(String matchDate) {
			this.matchDate = matchDate;
		}
		public String getMatchDate() {
			return matchDate;
		}
		public void setResult(String result) {
			this.result = result;
		}
		public String getResult() {
			return result;
		}
	}
}
