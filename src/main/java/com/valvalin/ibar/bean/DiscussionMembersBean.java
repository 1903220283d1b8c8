/*
 * One member of a discussion group: an int memberId, 0 when unset, plus nickname and avatar URL.
 * It implements Serializable and every field is an int or a String, so Java serialization needs
 * nothing extra.
 */
package com.valvalin.ibar.bean;

import java.io.Serializable;

//讨论组成员
public class DiscussionMembersBean implements Serializable {
	private int memberId;
	private String nickname;
	private String avatarUrl;
	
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
}
