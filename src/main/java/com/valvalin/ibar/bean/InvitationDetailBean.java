/*
 * Carries one team invitation: the team, the invited member, the invitation date and an accept
 * string, all through plain accessors.
 */
package com.valvalin.ibar.bean;

//邀请详情
public class InvitationDetailBean {
	private team team;
	private member member;
	private String inviteDate;
	/**
	 * accept stays a raw string; its values are not interpreted here.
	 */
	private String accept;
	
	public void setTeam(team team) {
		this.team = team;
	}
	public team getTeam() {
		return team;
	}
	public void setMember(member member) {
		this.member = member;
	}
	public member getMember() {
		return member;
	}
	public void setInviteDate(String inviteDate) {
		this.inviteDate = inviteDate;
	}
	public String getInviteDate() {
		return inviteDate;
	}
	public void setAccept(String accept) {
		this.accept = accept;
	}
	public String getAccept() {
		return accept;
	}
	
	/**
	 * These inner classes are distinct from ApplyDetailBean's team and member; this member carries
	 * only nickname and avatar URL, without age, province or points.
	 */
	public class team {
		private String teamName;
		
		public void setTeamName(String teamName) {
			this.teamName = teamName;
		}
		public String getTeamName() {
			return teamName;
		}
	}
	
	public class member {
		private String nickname;
		private String avatarUrl;
		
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
}
