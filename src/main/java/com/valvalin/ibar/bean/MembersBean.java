/*
 * Holds one entry of a member list in eleven fields with plain accessors. age is the only int and
 * reads as 0 by default; the rest are Strings, or a list of strings in items, and stay null until
 * set. lon, lat and distance are text that callers must parse.
 */
package com.valvalin.ibar.bean;

import java.util.List;

//玩家列表
public class MembersBean {
	private String memberId;
	private String nickname;
	private List<String> items;
	private int age;
	private String points;
	private String desc;
	private String distance;
	private String lon;
	private String lat;
	private String gender;
	private String avatar;
	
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
	/**
	 * The list is kept by reference, so any change the caller makes to it after this call shows
	 * through getItems.
	 */
	public void setItems(List<String> items) {
		this.items = items;
	}
	public List<String> getItems() {
		return items;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public int getAge() {
		return age;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public String getPoints() {
		return points;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDesc() {
		return desc;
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
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getGender() {
		return gender;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAvatar() {
		return avatar;
	}
}
