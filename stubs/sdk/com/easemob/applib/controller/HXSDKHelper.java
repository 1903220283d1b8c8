// Stand-in for the Easemob demo's SDK helper base: the one helper instance and chat logout.
package com.easemob.applib.controller;

import com.easemob.EMCallBack;

public class HXSDKHelper {

	private static HXSDKHelper instance;

	protected HXSDKHelper() {
		instance = this;
	}

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		callback.onSuccess();
	}
}
