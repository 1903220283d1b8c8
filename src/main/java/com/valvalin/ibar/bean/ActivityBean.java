/*
 * Holds one promotion as five strings: slug, title, thumbnail, and start and end dates.
 * promoAdapter shows the thumbnail, the title and a period built from fromDate and toDate. The
 * dates are kept as text and are never parsed here.
 */
package com.valvalin.ibar.bean;

//活动
public class ActivityBean {
	/**
	 * promoAdapter never reads this slug.
	 */
	private String promoSlug;
	private String title;
	private String thumbnail;
	private String fromDate;
	private String toDate;
	
	public void setPromoSlug(String promoSlug) {
		this.promoSlug = promoSlug;
	}
	public String getPromoSlug() {
		return promoSlug;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getFromDate() {
		return fromDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
	public String getToDate() {
		return toDate;
	}
}
