/*
 * Holds one entry of a message list as five String fields with plain accessors, each null until
 * set. isOK is text rather than a boolean, so any check on it has to compare strings.
 */
package com.valvalin.ibar.bean;

//消息列表项
public class MessageBean {
	private String id;
	private String title;
	private String content;
	private String thumbnailUrl;
	private String isOK;
	
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public void setIsOK(String isOK) {
		this.isOK = isOK;
	}
	public String getIsOK() {
		return isOK;
	}
}
