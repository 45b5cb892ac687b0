/*
 * Fetches the current user's most recent queue ticket and builds a QueueTicket from the
 * ResponseData object.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.abs.SignedParamsRequest;
import com.cyreren.client.model.QueueTicket;

public final class LatestQueueInfoTask extends JsonRequest {
	/**
	 * The raw callback means the QueueTicket result is delivered without a generic type check.
	 */
	public LatestQueueInfoTask(Context context, SignedParamsRequest params, LoadCallback callback) {
		super(context, params, callback);
	}

	@Override
	protected String getUrl() {
		return "GetMyLatestQueueInfo";
	}

	@Override
	protected Serializable parse(JSONObject json) {
		return parseResponse(json);
	}

	/**
	 * There is no onPrepare override, so every request flag keeps its base default. A missing
	 * ResponseData reaches QueueTicket as null.
	 */
	protected QueueTicket parseResponse(JSONObject json) {
		json = json.optJSONObject("ResponseData");
		return new QueueTicket(json);
	}
}
