/*
 * Submits a menu with any signed parameters and returns a MenuOrder built from the ResponseData
 * object.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.abs.SignedParamsRequest;
import com.cyreren.client.account.MenuOrder;

public final class SubmitMenuTask extends JsonRequest {
	/**
	 * The raw callback receives the MenuOrder without a generic type check.
	 */
	public SubmitMenuTask(Context context, SignedParamsRequest params, LoadCallback callback) {
		super(context, params, callback);
	}

	@Override
	protected String getUrl() {
		return "SubmitMenu";
	}

	@Override
	protected Serializable parse(JSONObject json) {
		return parseResponse(json);
	}

	protected MenuOrder parseResponse(JSONObject json) {
		// A missing or non-object ResponseData is passed to MenuOrder as null.
		JSONObject content = json.optJSONObject("ResponseData");
		return new MenuOrder(content);
	}

	@Override
	protected void onPrepare() {
		showProgress = true;
	}
}
