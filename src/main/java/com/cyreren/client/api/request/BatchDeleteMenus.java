/*
 * Sends a BatchDeleteMenusParams request to the BatchDeleteMenus endpoint and reports success as a
 * Boolean. parse hands off to parseResult, which ignores the body. onPrepare turns on the
 * inherited progress flag.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;

public final class BatchDeleteMenus extends JsonRequest {
    public BatchDeleteMenus(Context context, BatchDeleteMenusParams params) {
        super(context, params);
    }

    public BatchDeleteMenus(Context context, BatchDeleteMenusParams params, LoadCallback<Boolean> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        // The base class takes this bare name as the request URL.
        return "BatchDeleteMenus";
    }

    /**
     * Returns true for any JSON body. The callback gets true whenever parsing is reached, and no
     * response field is ever read.
     */
    protected Boolean parseResult(JSONObject json) {
        return true;
    }

    @Override
    protected void onPrepare() {
        showProgress = true;
    }
}
