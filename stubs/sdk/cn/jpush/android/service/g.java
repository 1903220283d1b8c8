// Stand-in for a JPush SDK internal class that DownloadService calls; only its called members, so that it compiles.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g extends Handler {
	public g(DownloadService service, Context context) {
		super(Looper.getMainLooper());
	}
}
