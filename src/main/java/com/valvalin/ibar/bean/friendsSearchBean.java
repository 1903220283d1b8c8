/*
 * Holds one search hit: an int memberId that reads as 0 by default, and two String fields,
 * nickname and avatar, with plain accessors.
 */
package com.valvalin.ibar.bean;

//搜索好友
public class friendsSearchBean {
	private int memberId;
	private String nickname;
	private String avatar;
	
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public int getMemberId() {
		return memberId;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAvatar() {
		return avatar;
	}
}
