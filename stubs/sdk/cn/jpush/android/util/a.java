// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.d;

public class a {
	public static Intent a(Context context, d task, boolean flag) {
		return new Intent();
	}

	public static void a(Context context, d task) {
	}

	public static void e(Context context, String filePath) {
	}
}
