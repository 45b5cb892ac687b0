/*
 * Loads the client index configuration using location and account parameters, and builds a
 * SearchResult from the ResponseData object.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.model.SearchResult;

public final class ClientIndexConfigTask extends JsonRequest {
	public ClientIndexConfigTask(Context context, LocationAccountParams params, LoadCallback<SearchResult> callback) {
		super(context, params, callback);
	}
	
	@Override
	protected String getUrl() {
        return "GetClientIndexConfig";
	}
	
	@Override
	protected Serializable parse(JSONObject json) {
    	return parseResponse(json);
    }
	
    protected SearchResult parseResponse(JSONObject json) {
    	// optJSONObject returns null when ResponseData is missing or is not an object, and that
    	// null goes straight to SearchResult.
    	json = json.optJSONObject("ResponseData");
    	return new SearchResult(json);
    }

	/**
	 * Caching is turned on; the progress and retry flags keep their base defaults.
	 */
	@Override
	protected void onPrepare() {
		cacheResult = true;
	}
}
