/*
 * Sends the AttentionMerchant call with any signed parameters and returns the whole response, not
 * just ResponseData, as JSON text.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.abs.SignedParamsRequest;

public final class AttentionMerchantTask extends JsonRequest {
	/**
	 * The callback is raw, so callers receive the String from parseResponse without a generic type
	 * check.
	 */
	public AttentionMerchantTask(Context context, SignedParamsRequest params, LoadCallback callback) {
		super(context, params, callback);
	}
	
	@Override
	protected String getUrl() {
        return "AttentionMerchant";
	}
	
	@Override
	protected Serializable parse(JSONObject json) {
    	return parseResponse(json);
    }
	
    /**
     * Serialises the entire response object, including any fields around ResponseData.
     */
    protected String parseResponse(JSONObject json) {
    	return json.toString();
    }

	@Override
	protected void onPrepare() {
		showProgress = true;
	}
}
