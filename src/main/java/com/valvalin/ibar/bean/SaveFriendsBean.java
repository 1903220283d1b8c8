/*
 * Holds one friend as an int id, two Strings and an int check, with plain accessors. It implements
 * Serializable, so instances can go through Java serialization, for example as an Android Intent
 * extra.
 */
package com.valvalin.ibar.bean;

import java.io.Serializable;

//好友
public class SaveFriendsBean implements Serializable {
	private int memberId;
	private String nickname;
	private String avatarUrl;
	private int check;
	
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
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setCheck(int check) {
		this.check = check;
	}
	public int getCheck() {
		return check;
	}
}
