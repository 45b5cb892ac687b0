/*
 * Sends UnAttentionMerchantParams to UnAttentionMerchant. The only constructor takes no callback,
 * and there is no onPrepare override.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.cyreren.client.abs.JsonRequest;

public final class UnAttentionMerchant extends JsonRequest {
    public UnAttentionMerchant(Context context, UnAttentionMerchantParams params) {
        super(context, params);
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "UnAttentionMerchant";
    }

    /**
     * Every parsed reply yields true; the body is ignored.
     */
    protected Boolean parseResult(JSONObject json) {
        return true;
    }
}
