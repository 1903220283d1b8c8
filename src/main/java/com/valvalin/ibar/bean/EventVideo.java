/*
 * Describes one event video: film id, name, film URL and image URL, all strings with setters and
 * getters. Unlike in the event beans, the id here is a String.
 */
package com.valvalin.ibar.bean;

//赛事视频
public class EventVideo {
	private String filmId;
	private String filmName;
	private String filmUrl;
	private String imgUrl;
	
	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}
	public String getFilmId() {
		return filmId;
	}
	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}
	public String getFilmName() {
		return filmName;
	}
	public void setFilmUrl(String filmUrl) {
		this.filmUrl = filmUrl;
	}
	public String getFilmUrl() {
		return filmUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
}
