/*
 * Posts CancelTicketParams to CancelTicket and reports a Boolean. parse delegates to parseResult.
 * onPrepare is left as inherited, so showProgress is not set here.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;

public final class CancelTicket extends JsonRequest {

    public CancelTicket(Context context, CancelTicketParams params, LoadCallback<Boolean> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "CancelTicket";
    }

    /**
     * Always true, whatever JSON arrives.
     */
    protected Boolean parseResult(JSONObject json) {
        return true;
    }
}
