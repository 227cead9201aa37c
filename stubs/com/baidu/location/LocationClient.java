// Stand-in for the Baidu location SDK class com.baidu.location.LocationClient. There is no
// positioning here: start() answers once, on the main thread, with a network fix read from the
// system property xbc.location ("lat,lng" in degrees), by default central Shanghai
// (31.2304,121.4737). A property that is not "lat,lng" gives a failed answer
// (TypeCriteriaException, position 4.9E-324 as the real SDK reports).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private final Runnable answer = new Runnable() {
		@Override
		public void run() {
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		handler.post(answer);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(answer);
	}

	private static BDLocation readLocation() {
		String value = System.getProperty("xbc.location", "31.2304,121.4737");
		String[] parts = value.split(",");
		try {
			if (parts.length == 2) {
				return new BDLocation(BDLocation.TypeNetWorkLocation,
						Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
			}
		} catch (NumberFormatException e) {
		}
		return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE);
	}
}
