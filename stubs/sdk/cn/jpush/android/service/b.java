// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.data.d;

public class b {
	public b(Context context, d task, Bundle bundle, e callback, int timeout) {
	}

	public static boolean a(int state) {
		return false;
	}
}
