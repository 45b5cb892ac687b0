/*
 * Search parameters that take double coordinates from the last known location and the city name
 * from saved preferences during prepare.
 */
package com.cyreren.client.api;

import com.baidu.location.BDLocation;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.image.LocationHelper;
import com.cyreren.client.abs.SignedParamsRequest;

public final class LocationSearchParams extends SignedParamsRequest {
	public String cityName;
	public String keyword;
	public double longitude;
	public double latitude;
	
	@Override
	protected void prepare() {
		BDLocation location = LocationHelper.getLocation();
		// Without a location the coordinates keep their earlier values, which are 0.0 unless a
		// caller has set them.
		if (location != null) {
			longitude = location.getLongitude();
			latitude  = location.getLatitude();
		}
		cityName = SharedPrefs.getString("city");
	}
}
