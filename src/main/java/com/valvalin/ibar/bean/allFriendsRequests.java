/*
 * Holds one friend request: two int ids that read as 0 by default, and four String fields, each
 * with a plain getter and setter and no checks. The class name starts in lower case and is used as
 * it stands. accept is text, so checks on it compare strings.
 */
package com.valvalin.ibar.bean;

//好友请求
public class allFriendsRequests {
	private int requestId;
	private int memberId;
	private String nickname;
	private String msg;
	private String accept;
	private String avatarUrl;
	
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}
	public int getRequestId() {
		return requestId;
	}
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
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return msg;
	}
	public void setAccept(String accept) {
		this.accept = accept;
	}
	public String getAccept() {
		return accept;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
}
