/*
 * Request parameters carrying a single city name, which is set once in the constructor.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;

public final class CityParams extends SignedParamsRequest {
	public CityParams(String cityName) {
		super();
		this.cityName = cityName;
	}

	public String cityName;
}
