/*
 * Sends the SetTicketMenu call with any signed parameters and returns the whole response as JSON
 * text.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.abs.SignedParamsRequest;

/**
 * Unlike the other tasks here this class is not final, so subclasses can override its hooks.
 */
public class SetTicketMenuTask extends JsonRequest {
    public SetTicketMenuTask(Context context, SignedParamsRequest params, LoadCallback callback) {
        super(context, params, callback);
    }

    @Override
    protected String getUrl() {
        return "SetTicketMenu";
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResponse(json);
    }

    /**
     * Includes every field of the response, not only ResponseData.
     */
    protected String parseResponse(JSONObject json) {
        return json.toString();
    }

    @Override
    protected void onPrepare() {
        showProgress = true;
    }
}
