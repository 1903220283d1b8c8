/*
 * Pairs an arena's club record with a list of MyTeamBean teams, both set and read through plain
 * accessors.
 */
package com.valvalin.ibar.bean;

import java.util.List;

//赛点及报名战队
public class EventsArenasTeamsBean {
	private club club;
	private List<MyTeamBean> teams;
	
	public void setClub(club club) {
		this.club = club;
	}
	public club getClub() {
		return club;
	}
	public void setTeams(List<MyTeamBean> teams) {
		this.teams = teams;
	}
	public List<MyTeamBean> getTeams() {
		return teams;
	}
	
	/**
	 * Inner class for the arena's club: an int clubId, 0 when unset, plus name, address and avatar
	 * URL as strings. It is distinct from ClubsBean, which holds a club's full detail.
	 */
	public class club {
		private int clubId;
		private String name;
		private String address;
		private String avatarUrl;
		
		public void setClubId(int clubId) {
			this.clubId = clubId;
		}
		public int getClubId() {
			return clubId;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getAddress() {
			return address;
		}
		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}
		public String getAvatarUrl() {
			return avatarUrl;
		}
	}
}
