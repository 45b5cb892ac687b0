/*
 * Requests the smart menu with any signed parameters and wraps the whole response, not just
 * ResponseData, in a ResponseItemList.
 */
package com.cyreren.client.api;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.abs.SignedParamsRequest;
import com.cyreren.client.response.ResponseItemList;

public final class SmartMenuTask extends JsonRequest {
	/**
	 * The raw callback means the ResponseItemList result is delivered without a generic type
	 * check.
	 */
	public SmartMenuTask(Context context, SignedParamsRequest params, LoadCallback callback) {
		super(context, params, callback);
	}
	
	@Override
	protected String getUrl() {
        return "GetSmartMenu";
	}
	
	@Override
	protected Serializable parse(JSONObject json) {
    	return parseResponse(json);
    }
	
    protected ResponseItemList parseResponse(JSONObject json) {
    	// Logs the full raw response at verbose level on every parse.
    	Log.v("TAG", "MenuAllData : "+json.toString());
    	return new ResponseItemList(json);
    }

	@Override
	protected void onPrepare() {
		showProgress = true;
	}
}
