/*
 * Posts a BatchUnAttentionMerchantParams request to BatchUnAttentionMerchant and reports success
 * as a Boolean. parse delegates to parseResult, and onPrepare sets showProgress.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;

public final class BatchUnAttentionMerchant extends JsonRequest {
    public BatchUnAttentionMerchant(Context context, BatchUnAttentionMerchantParams params, LoadCallback<Boolean> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "BatchUnAttentionMerchant";
    }

    /**
     * Ignores the JSON entirely and returns true, so a reached parse always means success to the
     * callback.
     */
    protected Boolean parseResult(JSONObject json) {
        return true;
    }

    @Override
    protected void onPrepare() {
        showProgress = true;
    }
}
