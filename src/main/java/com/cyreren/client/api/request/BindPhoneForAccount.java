/*
 * Sends the phone-binding parameters to BindPhoneForAccount and turns the reply into a
 * PersonalInfo for the callback. parse delegates to parseResult, and onPrepare sets showProgress.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.model.PersonalInfo;

public final class BindPhoneForAccount extends JsonRequest {
    public BindPhoneForAccount(Context context, BindPhoneForAccountParams params, LoadCallback<PersonalInfo> callback) {
        super(context, params, callback);

    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "BindPhoneForAccount";
    }

    /**
     * optJSONObject returns null when ResponseData is absent or is not an object. PersonalInfo
     * then receives that null as it is.
     */
    protected PersonalInfo parseResult(JSONObject json) {
        return new PersonalInfo(json.optJSONObject("ResponseData"));
    }

    @Override
    protected void onPrepare() {
        showProgress = true;
    }
}
