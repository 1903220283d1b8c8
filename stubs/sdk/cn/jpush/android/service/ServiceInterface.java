// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.data.d;

public class ServiceInterface {
	public static void a(Context context, d task) {
	}
}
