/*
 * Loads the detail of one store for an account and builds a StoreDetail from the ResponseData
 * object.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.response.StoreDetail;

public final class StoreDetailTask extends JsonRequest {
	public StoreDetailTask(Context context, StoreAccountParams params, LoadCallback<StoreDetail> callback) {
		super(context, params, callback);
	}
	
	@Override
	protected String getUrl() {
        return "GetStoreDetail";
	}
	
	@Override
	protected Serializable parse(JSONObject json) {
    	return parseResponse(json);
    }
	
    protected StoreDetail parseResponse(JSONObject json) {
    	// A missing or non-object ResponseData is passed to StoreDetail as null.
    	json = json.optJSONObject("ResponseData");
    	return new StoreDetail(json);
    }

	/**
	 * Progress and retry are both turned on; caching stays at the base default.
	 */
	@Override
	protected void onPrepare() {
		showProgress = true;
		retryEnabled = true;
	}
}
