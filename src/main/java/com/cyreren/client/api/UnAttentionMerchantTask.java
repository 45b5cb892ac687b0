/*
 * Sends the UnAttentionMerchant call with any signed parameters and returns the complete response
 * as JSON text.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.abs.SignedParamsRequest;

public final class UnAttentionMerchantTask extends JsonRequest {
	/**
	 * The raw callback receives that String without a generic type check.
	 */
	public UnAttentionMerchantTask(Context context, SignedParamsRequest params, LoadCallback callback) {
		super(context, params, callback);
	}
	
	@Override
	protected String getUrl() {
        return "UnAttentionMerchant";
	}
	
	@Override
	protected Serializable parse(JSONObject json) {
    	return parseResponse(json);
    }
	
    /**
     * Serialises the whole response, including fields around ResponseData, rather than
     * ResponseData alone.
     */
    protected String parseResponse(JSONObject json) {
    	return json.toString();
    }

	@Override
	protected void onPrepare() {
		showProgress = true;
	}
}
