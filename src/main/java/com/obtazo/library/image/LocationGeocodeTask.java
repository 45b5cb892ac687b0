/*
 * Turns one LocationManager fix into a BDLocation and stores it in LocationHelper.location. It
 * then posts itself to the main thread so the listener hears the city. The resolved field tells
 * the background run from the notifying run.
 */
package com.obtazo.library.image;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.obtazo.library.base.BaseApplication;
import com.obtazo.library.util.HandlerUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Runs twice: first in the background, where Geocoder adds the address and city to the fix, then
 * on the main thread, where the listener gets the city.
 */
class LocationGeocodeTask implements Runnable {

	private final Location fix;

	/**
	 * Null on the first run; it is set before the repost, so the second run takes the notifying
	 * branch.
	 */
	private BDLocation resolved;

	LocationGeocodeTask(Location fix) {
		this.fix = fix;
	}

	@Override
	public void run() {
		if (resolved != null) {
			if (LocationHelper.listener != null && resolved.getCity() != null)
				LocationHelper.listener.onLocationResolved(resolved.getCity());
			return;
		}
		BDLocation bdLocation = new BDLocation();
		bdLocation.setLatitude(fix.getLatitude());
		bdLocation.setLongitude(fix.getLongitude());
		bdLocation.setRadius(fix.getAccuracy());
		try {
			List<Address> addresses = new Geocoder(BaseApplication.getInstance(), Locale.CHINA)
					.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				bdLocation.setCity(addresses.get(0).getLocality());
				bdLocation.setAddrStr(addresses.get(0).getAddressLine(0));
			}
		} catch (IOException e) {
			// A failed lookup still stores the fix, only without a city or address.
			e.printStackTrace();
		}
		// Stored before the repost, so getLocation sees the fix even when no listener is set.
		LocationHelper.location = resolved = bdLocation;
		HandlerUtil.post(this);
	}
}
