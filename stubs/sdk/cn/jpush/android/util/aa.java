// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.util;

public class aa {
	public static void a() {
	}

	public static void b() {
	}

	public static void d() {
	}

	public static void e() {
	}

	public static void h() {
	}
}
