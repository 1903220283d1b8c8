// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;

public class f extends Handler {
	public f(DownloadService service) {
		super(Looper.getMainLooper());
	}
}
