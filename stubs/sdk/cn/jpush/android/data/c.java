// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.data;

import android.content.Context;

public class c {
	public static void a(Context context, d task, String packageName, String detail) {
	}
}
