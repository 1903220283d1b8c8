/*
 * Holds one record of nine String fields, each with a plain getter and setter and no checks, so
 * every field stays null until it is set. All values are stored as text, including distance and
 * the coordinates in lon and lat, so a caller that needs numbers must parse them and deal with
 * null or badly formed input itself.
 */
package com.valvalin.ibar.bean;

//本地网吧
public class LocalBean {
	private String clubId;
	private String name;
	private String address;
	private String participations;
	private String thumbnail;
	private String approved;
	/**
	 * Kept as text here, while clubsAroundBean keeps distance as a double.
	 */
	private String distance;
	private String lon;
	private String lat;
	
	public void setClubId(String clubId) {
		this.clubId = clubId;
	}
	public String getClubId() {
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
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getDistance() {
		return distance;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLon() {
		return lon;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLat() {
		return lat;
	}
}
