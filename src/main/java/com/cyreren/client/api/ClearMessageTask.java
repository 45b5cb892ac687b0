/*
 * Sends the ClearMessage call for a MessageParams request and reports success as true once a
 * response has been parsed.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;

public final class ClearMessageTask extends JsonRequest {

    public ClearMessageTask(Context context, MessageParams params, LoadCallback<Boolean> callback) {
        super(context, params, callback);
    }

    @Override
    protected String getUrl() {
        return "ClearMessage";
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResponse(json);
    }

    /**
     * Ignores the response body completely. Any response that reaches parse yields true, so this
     * method never passes false to the callback.
     */
    protected Boolean parseResponse(JSONObject json) {
        return true;
    }

    @Override
    protected void onPrepare() {
        showProgress = true;
    }

}
