/*
 * Holds one entry as four String fields with plain accessors. memberId and time are kept as text,
 * so callers must parse them if they need numbers or dates.
 */
package com.valvalin.ibar.bean;

//签到
public class siginBean {
	private String memberId;
	private String nickname;
	private String avatar;
	private String time;
	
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
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
}
