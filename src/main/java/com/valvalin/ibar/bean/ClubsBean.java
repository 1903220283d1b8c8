/*
 * Holds a club's detail data: name, address, avatar, several status strings, location,
 * description, QR code, plus nested objects for sharing, one promotion, an image list, a member
 * list and an untyped team list. Every value is a plain field with a getter and setter, and the
 * nested types are inner classes owned by ClubsBean instances. Nothing is validated or converted,
 * so numbers and flags stay strings.
 */
package com.valvalin.ibar.bean;

import java.util.List;

//网吧详情
public class ClubsBean {
	private String name;
	private String address;
	private String avatar;
	/**
	 * following, top500, approved and level are strings, not booleans or numbers, so callers
	 * compare or parse the text themselves.
	 */
	private String following;
	private String top500;
	private String approved;
	private String level;
	/**
	 * cEvents, cTeams and cPromos are strings too; their accessors keep the lower-case c, as in
	 * getcEvents.
	 */
	private String cEvents;
	private String cTeams;
	private String cPromos;
	/**
	 * ShareObj and Promo are single objects, while Imgs and Members come as lists.
	 */
	private ShareObj shareObj;
	private Promo promo;
	private List<Imgs> imgs;
	private List<Members> members;
	/**
	 * The coordinates are strings and need parsing before any numeric or map use.
	 */
	private String lon;
	private String lat;
	private String content;
	private String qrcode;
	/**
	 * Elements are typed Object, so a reader must check each element's runtime type before use.
	 */
	private List<Object> teams;
	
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
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setFollowing(String following) {
		this.following = following;
	}
	public String getFollowing() {
		return following;
	}
	public void setTop500(String top500) {
		this.top500 = top500;
	}
	public String getTop500() {
		return top500;
	}
	public void setApproved(String approved) {
		this.approved = approved;
	}
	public String getApproved() {
		return approved;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getLevel() {
		return level;
	}
	public void setcEvents(String cEvents) {
		this.cEvents = cEvents;
	}
	public String getcEvents() {
		return cEvents;
	}
	public void setcTeams(String cTeams) {
		this.cTeams = cTeams;
	}
	public String getcTeams() {
		return cTeams;
	}
	public void setcPromos(String cPromos) {
		this.cPromos = cPromos;
	}
	public String getcPromos() {
		return cPromos;
	}
	public void setShareObj(ShareObj shareObj) {
		this.shareObj = shareObj;
	}
	public ShareObj getShareObj() {
		return shareObj;
	}
	public void setPromo(Promo promo) {
		this.promo = promo;
	}
	public Promo getPromo() {
		return promo;
	}
	public void setImgs(List<Imgs> imgs) {
		this.imgs = imgs;
	}
	public List<Imgs> getImgs() {
		return imgs;
	}
	public void setMembers(List<Members> members) {
		this.members = members;
	}
	public List<Members> getMembers() {
		return members;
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
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
	public String getQrcode() {
		return qrcode;
	}
	public void setTeams(List<Object> teams) {
		this.teams = teams;
	}
	public List<Object> getTeams() {
		return teams;
	}
	
	/**
	 * Members has an int memberId, which reads 0 when absent, along with nickname and avatar
	 * strings.
	 */
	public class Members {
		private int memberId;
		private String nickname;
		private String avatar;
		
		public void setMemberId(int memberId) {
			this.memberId = memberId;
		}
		public int getMemberId() {
			return memberId;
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
	}
	
	/**
	 * Share payload of thumbnail URL, header, link and body text; it is a separate type from
	 * EventIdBean.shareObj despite having the same fields.
	 */
	public class ShareObj {
		private String thumbnailUrl;
		private String shareHeader;
		private String shareUrl;
		private String shareBody;
		
		public void setThumbnailUrl(String thumbnailUrl) {
			this.thumbnailUrl = thumbnailUrl;
		}
		public String getThumbnailUrl() {
			return thumbnailUrl;
		}
		public void setShareHeader(String shareHeader) {
			this.shareHeader = shareHeader;
		}
		public String getShareHeader() {
			return shareHeader;
		}
		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}
		public String getShareUrl() {
			return shareUrl;
		}
		public void setShareBody(String shareBody) {
			this.shareBody = shareBody;
		}
		public String getShareBody() {
			return shareBody;
		}
	}
	
	/**
	 * One promotion's name and its from and to dates, all text.
	 */
	public class Promo {
		private String name;
		private String fromDate;
		private String toDate;
		
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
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
	
	/**
	 * Wraps a single image URL; the club's imgs list is made of these.
	 */
	public class Imgs {
		private String imgUrl;
		
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public String getImgUrl() {
			return imgUrl;
		}
	}
}
