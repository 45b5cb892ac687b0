/*
 * Saves queue reminder settings from QueueRemindParams and reports true whenever a response is
 * parsed.
 */
package com.cyreren.client.api;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;

public final class SetQueueRemindTask extends JsonRequest {
	public SetQueueRemindTask(Context context, QueueRemindParams params, LoadCallback<Boolean> callback) {
		super(context, params, callback);
	}
	
	@Override
	protected String getUrl() {
        return "SetQueueRemind";
	}
	
	@Override
	protected Serializable parse(JSONObject json) {
    	return parseResponse(json);
    }
	
    protected Boolean parseResponse(JSONObject json) {
    	// Logs the full raw response at verbose level and then discards it; the return value never
    	// depends on the body.
    	Log.v("TAG", "SetQueueRemind                 "+json.toString());
    	return true;
    }

	@Override
	protected void onPrepare() {
		showProgress = true;
	}
}
