// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.service;

public class e {
	public e(DownloadService service, boolean hideProgress, int notificationId) {
	}
}
