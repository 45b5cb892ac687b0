/*
 * Sends UnBindThirdPartyParams to UnBindThirdParty and reports a Boolean. parse delegates to
 * parseResult, and onPrepare sets showProgress.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;

public final class UnBindThirdParty extends JsonRequest {
    public UnBindThirdParty(Context context, UnBindThirdPartyParams params, LoadCallback<Boolean> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "UnBindThirdParty";
    }

    /**
     * No response field is checked; true is returned for any reply that is parsed.
     */
    protected Boolean parseResult(JSONObject json) {
        return true;
    }

    @Override
    protected void onPrepare() {
        showProgress = true;
    }
}
