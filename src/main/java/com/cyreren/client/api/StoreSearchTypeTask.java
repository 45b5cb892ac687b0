/*
 * Loads the store search filter options for a city and builds RestaurantFilterData from the
 * ResponseData object, with results cached separately per city.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.response.RestaurantFilterData;

public final class StoreSearchTypeTask extends JsonRequest {
	public StoreSearchTypeTask(Context context, CityParams params, LoadCallback<RestaurantFilterData> callback) {
		super(context, params, callback);
	}
	
	@Override
	protected String getUrl() {
        return "GetStoreSearchType";
	}
	
	/**
	 * Returns the city name as the cache suffix, so each city keeps its own cached result. The
	 * cast holds because the constructor accepts only CityParams.
	 */
	@Override
	protected String getCacheSuffix() {
		CityParams params = (CityParams)this.params;
		return params.cityName;
	}
	
	@Override
	protected Serializable parse(JSONObject json) {
    	return parseResponse(json);
    }
	
    protected RestaurantFilterData parseResponse(JSONObject json) {
    	json = json.optJSONObject("ResponseData");
    	return new RestaurantFilterData(json);
    }

	/**
	 * Retry and caching are turned on; the progress flag stays at the base default.
	 */
	@Override
	protected void onPrepare() {
		retryEnabled = true;
		cacheResult = true;
	}
}
