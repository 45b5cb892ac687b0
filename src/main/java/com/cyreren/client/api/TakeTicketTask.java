/*
 * Takes a queue ticket at a store using TakeTicketParams and builds a QueueTicket from the
 * ResponseData object.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.model.QueueTicket;

public final class TakeTicketTask extends JsonRequest {
	public TakeTicketTask(Context context, TakeTicketParams params, LoadCallback<QueueTicket> callback) {
		super(context, params, callback);
	}

	@Override
	protected String getUrl() {
		return "TakeTicketNumber";
	}

	@Override
	protected Serializable parse(JSONObject json) {
		return parseResponse(json);
	}

	protected QueueTicket parseResponse(JSONObject json) {
		// A missing or non-object ResponseData is passed to QueueTicket as null.
		json = json.optJSONObject("ResponseData");
		return new QueueTicket(json);
	}

	/**
	 * Only the progress flag is set, so the result is neither cached nor retried.
	 */
	@Override
	protected void onPrepare() {
		showProgress = true;
	}
}
