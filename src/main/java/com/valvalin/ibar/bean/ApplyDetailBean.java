/*
 * Carries the detail of one join request: the team that was asked, the applicant's profile, and
 * the request's date, body, option and accept value, all as plain fields with getters and setters.
 * The team and member types are inner classes declared here, separate from the types of the same
 * names in InvitationDetailBean.
 */
package com.valvalin.ibar.bean;

//申请详情
public class ApplyDetailBean {
	private team team;
	private member member;
	private String requestDate;
	private String requestBody;
	private String requestOption;
	/**
	 * Kept as a raw string; this class gives its values no meaning.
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
	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}
	public String getRequestDate() {
		return requestDate;
	}
	public void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}
	public String getRequestBody() {
		return requestBody;
	}
	public void setRequestOption(String requestOption) {
		this.requestOption = requestOption;
	}
	public String getRequestOption() {
		return requestOption;
	}
	public void setAccept(String accept) {
		this.accept = accept;
	}
	public String getAccept() {
		return accept;
	}
	
	/**
	 * Only the team's name is carried.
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
	
	/**
	 * An inner, non-static class, so each instance is tied to an outer ApplyDetailBean; age and
	 * points are ints and read 0 when unset.
	 */
	public class member {
		private int age;
		private String province;
		private String nickname;
		private int points;
		private String avatarUrl;
		
		public void setAge(int age) {
			this.age = age;
		}
		public int getAge() {
			return age;
		}
		public void setProvince(String province) {
			this.province = province;
		}
		public String getProvince() {
			return province;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getNickname() {
			return nickname;
		}
		public void setPoints(int points) {
			this.points = points;
		}
		public int getPoints() {
			return points;
		}
		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}
		public String getAvatarUrl() {
			return avatarUrl;
		}
	}
}
