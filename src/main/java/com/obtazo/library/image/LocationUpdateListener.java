package com.obtazo.library.image;

import android.location.Location;

/**
 * Each fix is turned into a BDLocation off the main thread, since Geocoder may block.
 */
class LocationUpdateListener implements android.location.LocationListener {

	@Override
	public void onLocationChanged(Location fix) {
		TaskExecutor.execute(new LocationGeocodeTask(fix));
	}
}
