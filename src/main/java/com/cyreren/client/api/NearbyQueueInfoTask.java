/*
 * Fetches queue information for nearby stores using NearbyStoreParams and returns a list of
 * StoreDetail objects, one per ResponseData element.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.response.StoreDetail;

public final class NearbyQueueInfoTask extends JsonRequest {
	/**
	 * There is no onPrepare override, so the caching, retry and progress flags all keep their base
	 * defaults.
	 */
	public NearbyQueueInfoTask(Context context, NearbyStoreParams params, LoadCallback<ArrayList<StoreDetail>> callback) {
		super(context, params, callback);
	}
	
	@Override
	protected String getUrl() {
        return "GetNearbyQueueInfo";
	}
	
	@Override
	protected Serializable parse(JSONObject json) {
    	return parseResponse(json);
    }
	
    /**
     * Elements are converted in server order. A non-object element reaches StoreDetail as null.
     */
    protected ArrayList<StoreDetail> parseResponse(JSONObject json) {
    	ArrayList<StoreDetail> list = new ArrayList<StoreDetail>();
    	JSONArray array = json.optJSONArray("ResponseData");
    	for (int i = 0, count = array.length(); i < count; ++i){
    		list.add(new StoreDetail(array.optJSONObject(i)));
    	}
    	return list;
    }
}
