/*
 * Calls the LoginOut endpoint with retries enabled; parse only logs the raw response and yields
 * true.
 */
package com.cyreren.client.task.account;

import android.content.Context;
import android.util.Log;

import com.cyreren.client.abs.JsonRequest;

import java.io.Serializable;

import org.json.JSONObject;

public final class LoginOutTask extends JsonRequest {

    /**
     * No callback is passed here, so a listener has to be added separately to observe the result.
     */
    public LoginOutTask(Context context, LoginOutRequest params) {
        super(context, params);
    }

    @Override
    protected Serializable parse(JSONObject resultJson) {
        return parseLoginOutResult(resultJson);
    }

    protected Boolean parseLoginOutResult(JSONObject result) {
        Log.v("TAG", "LoginTask " + result.toString());
        return true;
    }

    @Override
    protected String getUrl() {
        return "LoginOut";
    }

    @Override
    protected void onPrepare() {
        retryEnabled = true;
    }
}
