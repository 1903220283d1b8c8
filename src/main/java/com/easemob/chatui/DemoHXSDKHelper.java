/*
 * Extends the SDK helper with an in-memory contact map and a profile manager, both held per helper
 * instance. getInstance returns the shared base instance cast to this subclass. logout drops the
 * cached contacts and then runs the base logout, so the map has to be set again through
 * setContactList after the next login.
 */
package com.easemob.chatui;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatui.domain.User;

import java.util.Map;

/**
 * 环信帮助类：缓存的联系人和本人资料
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	private Map<String, User> contactList;
	private final UserProfileManager userProfileManager = new UserProfileManager();

	public static DemoHXSDKHelper getInstance() {
		HXSDKHelper helper = HXSDKHelper.getInstance();
		return helper != null ? (DemoHXSDKHelper) helper : new DemoHXSDKHelper();
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public UserProfileManager getUserProfileManager() {
		return userProfileManager;
	}

	// 退出时清空缓存的联系人
	@Override
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// Cleared before the base logout runs, so getContactList returns null from here until
		// setContactList is called again.
		contactList = null;
		super.logout(unbindDeviceToken, callback);
	}

	public static class UserProfileManager {

		private String nickName;

		public boolean updateParseNickName(String nickName) {
			this.nickName = nickName;
			return true;
		}
	}
}
