/*
 * Posts ShareParams to the Share endpoint. There is no callback constructor, so the Boolean from
 * parseResult reaches no listener given here.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.cyreren.client.abs.JsonRequest;

public final class Share extends JsonRequest {
    public Share(Context context, ShareParams params) {
        super(context, params);
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "Share";
    }

    /**
     * Returns true without reading the JSON.
     */
    protected Boolean parseResult(JSONObject json) {
        return true;
    }

}
