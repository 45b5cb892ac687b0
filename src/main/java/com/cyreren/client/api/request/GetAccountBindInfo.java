/*
 * Requests the account's binding details from GetAccountBindInfo and converts the reply into a
 * BindInfo for the callback. parse forwards to parseResult.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.account.BindInfo;

/**
 * 获取账号绑定信息
 */
public class GetAccountBindInfo extends JsonRequest {
    public GetAccountBindInfo(Context context, GetAccountBindInfoParams params, LoadCallback<BindInfo> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "GetAccountBindInfo";
    }

    /**
     * optJSONObject gives null if ResponseData is missing or not an object. BindInfo is built from
     * whatever it returns, including that null.
     */
    protected BindInfo parseResult(JSONObject json) {
        BindInfo info = new BindInfo(json.optJSONObject("ResponseData"));
        return info;
    }
}
