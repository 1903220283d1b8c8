/*
 * Holds one nested record: the outer object wraps a single data value, which holds two Strings, a
 * list of members and a list of strings. Both nested classes are inner (non-static), so each
 * instance is tied to an enclosing memberBean and is created through one, for example outer.new
 * members().
 */
package com.valvalin.ibar.bean;

import java.util.List;

//战队成员管理
public class memberBean {
	/**
	 * The field and its type are both named data; Java keeps the two names apart, so getData
	 * returns the nested class.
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
		/**
		 * Both lists are kept by reference and may be null; the getters hand back those same
		 * lists, not copies.
		 */
		private List<members> members;
		private List<String> cups;
		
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
		public void setMembers(List<members> members) {
			this.members = members;
		}
		public List<members> getMembers() {
			return members;
		}
		public void setCups(List<String> cups) {
			this.cups = cups;
		}
		public List<String> getCups() {
			return cups;
		}
	}
	
	public class members {
		private String memberId;
		private String nickname;
		private List<String> gameItems;
		/**
		 * age is the only int here and reads as 0 by default; isCaptain is text rather than a
		 * boolean.
		 */
		private int age;
		private String desc;
		private String isCaptain;
		private String gender;
		private String avatar;
		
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
		public void setIsCaptain(String isCaptain) {
			this.isCaptain = isCaptain;
		}
		public String getIsCaptain() {
			return isCaptain;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		public String getGender() {
			return gender;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public String getAvatar() {
			return avatar;
		}
	}
}
