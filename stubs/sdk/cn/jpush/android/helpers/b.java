// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.helpers;

import android.content.Context;

public class b {
	public static boolean a(String packageName, int versionCode, Context context) {
		return false;
	}
}
