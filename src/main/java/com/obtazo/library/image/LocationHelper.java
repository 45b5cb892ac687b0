package com.obtazo.library.image;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.obtazo.library.base.BaseApplication;

/**
 * The device position from LocationManager (the last known fix, then updates of the network and GPS
 * providers), its address and city from Geocoder, kept as a BDLocation. The listener set by
 * requestLocation gets the city of each located position.
 */
public final class LocationHelper {

	private static final String[] providers = { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };

	private static final LocationUpdateListener updateListener = new LocationUpdateListener();

	private static LocationManager manager;

	static LocationListener listener;

	static volatile BDLocation location;

	public static void start() {
		manager = (LocationManager) BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		retryLocation();
	}

	public static void requestLocation(LocationListener locationListener) {
		listener = locationListener;
		retryLocation();
	}

	public static void retryLocation() {
		for (String provider : providers) {
			try {
				if (manager.isProviderEnabled(provider)) {
					Location last = manager.getLastKnownLocation(provider);
					if (last != null)
						updateListener.onLocationChanged(last);
					manager.requestLocationUpdates(provider, 60000L, 100f, updateListener, Looper.getMainLooper());
				}
			} catch (SecurityException e) {
				// Location permission not granted: no position.
				e.printStackTrace();
			}
		}
	}

	public static BDLocation getLocation() {
		return location;
	}

	public static boolean isEnabled() {
		for (String provider : providers)
			if (manager.isProviderEnabled(provider))
				return true;
		return false;
	}
}
