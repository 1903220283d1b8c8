/*
 * Holds one team invitation: an int invitationId that reads as 0 by default, and four String
 * fields, each with a plain getter and setter. accept is text rather than a boolean, so checks on
 * it compare strings, and it is null until set.
 */
package com.valvalin.ibar.bean;

//战队邀请
public class TeamInvitationsBean {
	private int invitationId;
	private String teamName;
	private String avatarUrl;
	private String invitationMemberName;
	private String accept;
	
	public void setInvitationId(int invitationId) {
		this.invitationId = invitationId;
	}
	public int getInvitationId() {
		return invitationId;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	public String getTeamName() {
		return teamName;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setInvitationMemberName(String invitationMemberName) {
		this.invitationMemberName = invitationMemberName;
	}
	public String getInvitationMemberName() {
		return invitationMemberName;
	}
	public void setAccept(String accept) {
		this.accept = accept;
	}
	public String getAccept() {
		return accept;
	}
}
