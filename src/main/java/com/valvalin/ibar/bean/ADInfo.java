/*
 * Holds one carousel slide's url and content text, both plain strings with one setter and one
 * getter each.
 */
package com.valvalin.ibar.bean;

//轮播项
public class ADInfo {
	private String url;
	private String content;
	
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
}
