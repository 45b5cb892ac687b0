/*
 * Sends BindThirdPartyParams to the BindThirdParty endpoint and reports a Boolean result. parse
 * routes to parseResult, and onPrepare turns on showProgress.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;

public final class BindThirdParty extends JsonRequest {
    public BindThirdParty(Context context, BindThirdPartyParams params, LoadCallback<Boolean> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "BindThirdParty";
    }

    /**
     * The response body is not examined; true is returned for every reply that reaches parsing.
     */
    protected Boolean parseResult(JSONObject json) {
        return true;
    }

    @Override
    protected void onPrepare() {
        showProgress = true;
    }
}
