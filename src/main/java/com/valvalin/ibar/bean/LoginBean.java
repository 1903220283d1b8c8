/*
 * Holds the state of one signed-in user in fourteen fields, each with a plain getter and setter
 * that store and return the value unchanged. memberId and authState are ints and so read as 0 when
 * never set, and every other field is a String that stays null until set. password is the one
 * field marked transient.
 */
package com.valvalin.ibar.bean;

//登录用户
public class LoginBean {
	private int memberId;
	private String accessToken;
	private String nickname;
	private String avatar;
	private String lastAttenDate;
	private int authState;
	// 只留在内存里，不随登录信息写入缓存
	private transient String password;
	private String fullname;
	/**
	 * The underscore name stands as written, and getCert_no and setCert_no mirror it exactly, so
	 * renaming the field means renaming both accessors.
	 */
	private String cert_no;
	private String qq;
	private String description;
	private String province;
	private String city;
	private String district;
	
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public int getMemberId() {
		return memberId;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setLastAttenDate(String lastAttenDate) {
		this.lastAttenDate = lastAttenDate;
	}
	public String getLastAttenDate() {
		return lastAttenDate;
	}
	public void setAuthState(int authState) {
		this.authState = authState;
	}
	public int getAuthState() {
		return authState;
	}
	/**
	 * Because the field is transient, a value stored here is skipped by Java serialization and by
	 * any mapper that honours the modifier, so it lasts only as long as this object does.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPassword() {
		return password;
	}
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
	public String getFullname() {
		return fullname;
	}
	public void setCert_no(String cert_no) {
		this.cert_no = cert_no;
	}
	public String getCert_no() {
		return cert_no;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getQq() {
		return qq;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getProvince() {
		return province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCity() {
		return city;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getDistrict() {
		return district;
	}
}
