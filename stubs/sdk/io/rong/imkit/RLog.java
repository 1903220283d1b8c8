// Stand-in for the Rong IM SDK's kit logger: writes to the Android log.
package io.rong.imkit;

import android.util.Log;

public class RLog {

	public static void i(Object caller, String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(Object caller, String tag, String msg) {
		Log.e(tag, msg);
	}
}
