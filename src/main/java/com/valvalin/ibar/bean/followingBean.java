/*
 * Holds one club entry as an int clubId that reads as 0 by default, and four String fields with
 * plain accessors. participations is text here, so a count has to be null-checked and parsed
 * before any arithmetic.
 */
package com.valvalin.ibar.bean;

//关注/管理的网吧
public class followingBean {
	private int clubId;
	private String name;
	private String address;
	private String participations;
	private String thumbnail;
	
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
	public void setParticipations(String participations) {
		this.participations = participations;
	}
	public String getParticipations() {
		return participations;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getThumbnail() {
		return thumbnail;
	}
}
