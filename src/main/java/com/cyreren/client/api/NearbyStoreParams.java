/*
 * Paged store search parameters. The city name and string coordinates are filled in during prepare
 * from saved preferences and the last known location; the remaining filters are set by callers.
 */
package com.cyreren.client.api;

import com.baidu.location.BDLocation;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.image.LocationHelper;
import com.cyreren.client.abs.PagedRequest;

public final class NearbyStoreParams extends PagedRequest {
	public String keyword;
	public String cuisineID;
	public String circleID;
	public String sort;
	public String areaCode;
	public String cityName;
	public String longitude;
	public String latitude;
	
	@Override
	protected void prepare() {
		BDLocation location = LocationHelper.getLocation();
		// Coordinates are replaced only when a location exists, and they are stored as decimal
		// strings such as "121.47".
		if (location != null) {
			longitude = String.valueOf(location.getLongitude());
			latitude  = String.valueOf(location.getLatitude());
		}
		cityName = SharedPrefs.getString("city");
	}
}
