// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.d;

import java.util.HashMap;

public class m {
	public static int a(d task, int kind) {
		return 0;
	}

	public static Notification a(Context context, int notificationId, Intent intent, d task, boolean variant, boolean viaReceiver) {
		return null;
	}

	public static HashMap<String, Integer> a(String resType, String[] names) {
		return new HashMap<String, Integer>();
	}
}
