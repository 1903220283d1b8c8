// Stand-in for the Baidu location SDK's client: once started, hands its listeners the fix set in the system property
// ibar.location as "longitude,latitude"; when it is unset there is no fix and the position handed over is 0,0.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;
	private boolean pending;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			pending = false;
			String setting = System.getProperty("ibar.location");
			if (!started) {
				return;
			}
			String[] parts = setting == null || setting.trim().isEmpty() ? new String[] {"0", "0"} : setting.split(",");
			BDLocation location = new BDLocation(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			post();
		}
	}

	public void stop() {
		started = false;
		pending = false;
		handler.removeCallbacks(deliver);
	}

	// A request while one is already on its way is answered by that one.
	public void requestLocation() {
		if (started) {
			post();
		}
	}

	private void post() {
		if (!pending) {
			pending = true;
			handler.post(deliver);
		}
	}
}
