/*
 * Sends a mobile number to the IsMobileValid endpoint with retries enabled. The response is
 * logged, and the callback receives true whatever the body contains.
 */
package com.cyreren.client.task.account;

import android.content.Context;
import android.util.Log;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;

import java.io.Serializable;

import org.json.JSONObject;

public final class IsMobileValidTask extends JsonRequest {

    public IsMobileValidTask(Context context, MobileValidRequest params, LoadCallback<Boolean> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject resultJson) {
        return parseValidResult(resultJson);
    }

    protected Boolean parseValidResult(JSONObject result) {
        Log.v("TAG", "IsMobileValid " + result.toString());
        //强制设置为有效
        return true;
    }

    @Override
    protected String getUrl() {
        return "IsMobileValid";
    }

    @Override
    protected void onPrepare() {
        // Turns on the base class's retry behaviour for this request.
        retryEnabled = true;
    }
}
