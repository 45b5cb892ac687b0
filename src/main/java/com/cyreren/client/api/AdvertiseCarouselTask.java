/*
 * Fetches carousel banners for a CarouselParams request and turns the ResponseData array into a
 * list of Banner objects for the callback.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.model.Banner;

public final class AdvertiseCarouselTask extends JsonRequest {
	public AdvertiseCarouselTask(Context context, CarouselParams params, LoadCallback<ArrayList<Banner>> callback) {
		super(context, params, callback);
	}
	
	@Override
	protected String getUrl() {
        return "GetAdvertiseCarousel";
	}
	
	@Override
	protected Serializable parse(JSONObject json) {
    	return parseResponse(json);
    }
	
    /**
     * Each ResponseData element becomes one Banner, in server order. An element that is not a JSON
     * object reaches Banner as null.
     */
    protected ArrayList<Banner> parseResponse(JSONObject json) {
    	ArrayList<Banner> list = new ArrayList<Banner>();
    	JSONArray array = json.optJSONArray("ResponseData");
    	for (int i = 0, count = array.length(); i < count; ++i){
    		list.add(new Banner(array.optJSONObject(i)));
    	}
    	return list;
    }

	/**
	 * Turns on the inherited cacheResult and retryEnabled flags. The progress flag stays at the
	 * base default.
	 */
	@Override
	protected void onPrepare() {
		cacheResult = true;
		retryEnabled = true;
	}
}
