/*
 * Runs a keyword search with any signed parameters and returns the matching stores as a list of
 * Store objects in server order.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.abs.SignedParamsRequest;
import com.cyreren.client.model.Store;

public final class SearchKeyTask extends JsonRequest {
	/**
	 * The raw callback receives the ArrayList<Store> without a generic type check.
	 */
	public SearchKeyTask(Context context, SignedParamsRequest params, LoadCallback callback) {
		super(context, params, callback);
	}

	@Override
	protected String getUrl() {
		return "SearchKey";
	}

	@Override
	protected Serializable parse(JSONObject json) throws JSONException {
		return parseResponse(json);
	}

	protected ArrayList<Store> parseResponse(JSONObject json) throws JSONException {
		JSONArray array = json.optJSONArray("ResponseData");
		ArrayList<Store> list = new ArrayList<Store>();
		// getJSONObject throws JSONException on a non-object element, which ends the parse.
		// Because parse declares the exception, it propagates to the caller of parse.
		for (int i = 0, count = array.length(); i < count; ++i) {
			Store store = new Store(array.getJSONObject(i));
			list.add(store);
		}
		return list;
	}

	@Override
	protected void onPrepare() {
		showProgress = true;
	}
}
