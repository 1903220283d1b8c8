/*
 * Holds a user's id, name and portrait URI, set once in the constructor; with no setters, changing
 * a value means building a new Friend.
 */
package com.valvalin.ibar.bean;

//融云用户信息
public class Friend {
	private String userId;
	private String userName;
	private String portraitUri;
	
	public Friend(String userId, String userName, String portraitUri) {
		this.userId = userId;
		this.userName = userName;
		this.portraitUri = portraitUri;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getPortraitUri() {
		return portraitUri;
	}
}
