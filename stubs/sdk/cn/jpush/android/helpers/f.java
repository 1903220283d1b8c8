// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.helpers;

import android.content.Context;

public class f {
	public static void a(String messageId, int code, String detail, Context context) {
	}
}
