/*
 * Submits FeedbackParams to the Feedback endpoint and reports a Boolean. There is no onPrepare
 * override here.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;

public final class Feedback extends JsonRequest {

    public Feedback(Context context, FeedbackParams params, LoadCallback<Boolean> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "Feedback";
    }

    /**
     * The reply is not read; every parsed response yields true.
     */
    protected Boolean parseResult(JSONObject json) {
        return true;
    }
}
