/*
 * Sends DeleteTicketParams to DeleteTicket and reports a Boolean. parseResult logs the raw reply
 * before returning true, and onPrepare sets showProgress.
 */
package com.cyreren.client.api.request;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;

public final class DeleteTicket extends JsonRequest {
    /**
     * Builds the request with no LoadCallback, for callers that need no result.
     */
    public DeleteTicket(Context context, DeleteTicketParams params) {
        super(context, params);
    }

    public DeleteTicket(Context context, DeleteTicketParams params, LoadCallback<Boolean> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject json) {

        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "DeleteTicket";
    }

    protected Boolean parseResult(JSONObject json) {
        // Writes the whole response JSON to the verbose log under the tag "TAG", then ignores it.
        Log.v("TAG", "DeleteTicket" + "      " + json.toString());

        return true;
    }

    @Override
    protected void onPrepare() {
        showProgress = true;
    }
}
