/*
 * Holds one nested record: the outer object wraps a single data value, and data holds scalar
 * fields plus two lists whose elements are accounts and imgs. All three nested classes are inner
 * (non-static) classes, so each of their instances is tied to an enclosing MemberIdBean and can
 * only be built through one, for example bean.new imgs().
 */
package com.valvalin.ibar.bean;

import java.util.List;

//玩家资料
public class MemberIdBean {
	/**
	 * The field and its type share the name data; Java keeps field names and type names apart, so
	 * this compiles and getData returns the nested type.
	 */
	private data data;
	
	public void setData(data data) {
		this.data = data;
	}
	public data getData() {
		return data;
	}
	
	public class data {
		private String memberId;
		private String nickname;
		/**
		 * fans and followings are ints and read as 0 when never set, while following is a String
		 * that stays null until set.
		 */
		private int fans;
		private int followings;
		private String avatar;
		private String following;
		private String easemobUsername;
		/**
		 * These five fields have getters but no setters, and nothing in this class assigns them,
		 * so they read as null unless something other than a setter writes them.
		 */
		private String qq, description, province, city, district;
		/**
		 * Both lists are stored by reference as given and may be null, so callers should check
		 * them before iterating.
		 */
		private List<accounts> accounts;
		private List<imgs> imgs;
		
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
		public void setFans(int fans) {
			this.fans = fans;
		}
		public int getFans() {
			return fans;
		}
		public void setFollowings(int followings) {
			this.followings = followings;
		}
		public int getFollowings() {
			return followings;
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
		public void setEasemobUsername(String easemobUsername) {
			this.easemobUsername = easemobUsername;
		}
		public String getEasemobUsername() {
			return easemobUsername;
		}
		public void setAccounts(List<accounts> accounts) {
			this.accounts = accounts;
		}
		public List<accounts> getAccounts() {
			return accounts;
		}
		public void setImgs(List<imgs> imgs) {
			this.imgs = imgs;
		}
		public List<imgs> getImgs() {
			return imgs;
		}
		public String getQq() {
			return qq;
		}
		public String getDescription() {
			return description;
		}
		public String getProvince() {
			return province;
		}
		public String getCity() {
			return city;
		}
		public String getDistrict() {
			return district;
		}
	}
	
	public class accounts {
		private String gameName;
		private String serverName;
		private String accountName;
		private String thumbnailUrl;
		
		public void setGameName(String gameName) {
			this.gameName = gameName;
		}
		public String getGameName() {
			return gameName;
		}
		public void setServerName(String serverName) {
			this.serverName = serverName;
		}
		public String getServerName() {
			return serverName;
		}
		public void setAccountName(String accountName) {
			this.accountName = accountName;
		}
		public String getAccountName() {
			return accountName;
		}
		public void setThumbnailUrl(String thumbnailUrl) {
			this.thumbnailUrl = thumbnailUrl;
		}
		public String getThumbnailUrl() {
			return thumbnailUrl;
		}
	}
	
	public class imgs {
		private int imgId;
		private String imgUrl;
		
		public void setImgId(int imgId) {
			this.imgId = imgId;
		}
		public int getImgId() {
			return imgId;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public String getImgUrl() {
			return imgUrl;
		}
	}
}
