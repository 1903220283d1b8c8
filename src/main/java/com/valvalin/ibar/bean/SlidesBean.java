/*
 * Holds one slide as three String fields with plain accessors; each stays null until set, and href
 * is never checked.
 */
package com.valvalin.ibar.bean;

//首页轮播
public class SlidesBean {
	private String imgUrl;
	private String name;
	private String href;
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getHref() {
		return href;
	}
}
