/*
 * Parameters that fill themselves in during prepare from the last known location, the logged-in
 * user and the saved city.
 */
package com.cyreren.client.api;

import com.baidu.location.BDLocation;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.image.LocationHelper;
import com.cyreren.client.abs.SignedParamsRequest;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;

public final class LocationAccountParams extends SignedParamsRequest {
	public String accountID;
	public String longitude;
	public String latitude;
	public String cityName;
	
	/**
	 * Each source is optional: without a location the coordinates keep their earlier values, and
	 * without a current user accountID is unchanged. cityName is overwritten on every call from
	 * the "city" preference. Coordinates become decimal strings through String.valueOf.
	 */
	@Override
	protected void prepare() {
		BDLocation location = LocationHelper.getLocation();
		if (location != null) {
			longitude = String.valueOf(location.getLongitude());
			latitude  = String.valueOf(location.getLatitude());
		}
		PersonalInfo account = LoginUserDao.getCurrentUser();	
		if (account != null){
			accountID = account.accountID;
		}
		cityName = SharedPrefs.getString("city");
	}
}
