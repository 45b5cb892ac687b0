/*
 * Reads the queue reminder status for an account and builds a QueueStatus from the ResponseData
 * object.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.model.QueueStatus;

public final class QueueRemindTask extends JsonRequest {
	public QueueRemindTask(Context context, AccountIdParams params, LoadCallback<QueueStatus> callback) {
		super(context, params, callback);
	}
	
	@Override
	protected String getUrl() {
        return "GetQueueRemind";
	}
	
	@Override
	protected Serializable parse(JSONObject json) {
    	return parseResponse(json);
    }
	
    protected QueueStatus parseResponse(JSONObject json) {
    	// A missing or non-object ResponseData becomes null before it reaches QueueStatus.
    	json = json.optJSONObject("ResponseData");
    	return new QueueStatus(json);
    }

	/**
	 * Only the progress flag is set, so the result is neither cached nor retried.
	 */
	@Override
	protected void onPrepare() {
		showProgress = true;
	}
}
