/*
 * Holds one nearby club as an int clubId, five String fields and a double distance, each with a
 * plain getter and setter. LocalBean keeps clubId and distance as Strings, but here both are
 * numbers, so they read as 0 and 0.0 by default and can be compared without parsing.
 */
package com.valvalin.ibar.bean;

//附近网吧
public class clubsAroundBean {
	private int clubId;
	private String name;
	private String address;
	private String participations;
	private String thumbnail;
	private String approved;
	private double distance;
	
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
	public void setApproved(String approved) {
		this.approved = approved;
	}
	public String getApproved() {
		return approved;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getDistance() {
		return distance;
	}
}
