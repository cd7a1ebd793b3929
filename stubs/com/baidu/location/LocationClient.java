// Stand-in for Baidu location SDK's LocationClient: start() reports the last location Android's LocationManager knows.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Reports the newest last known location (GPS only when the option opens it) to every listener. */
	public void start() {
		// Answers at once, on the calling thread, from cached Android fixes, whereas Baidu's start
		// launches its location service and reports through the listeners asynchronously.
		started = true;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getAllProviders()) {
				if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
					continue;
				}
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return;
		}
		if (best != null) {
			BDLocation location = new BDLocation(best.getLatitude(), best.getLongitude());
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				if (started) {
					listener.onReceiveLocation(location);
				}
			}
		}
	}

	public void stop() {
		started = false;
	}
}
