/*
 * Checks a mobile number and code with the SmsVerify endpoint using the base class's default
 * flags. parse logs the response and reports true to the callback whatever the body contains.
 */
package com.cyreren.client.task.account;

import android.content.Context;
import android.util.Log;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;

import java.io.Serializable;

import org.json.JSONObject;

public final class SmsVerifyTask extends JsonRequest {

    public SmsVerifyTask(Context context, SmsVerifyRequest params, LoadCallback<Boolean> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject resultJson) {
        return parseSmsResult(resultJson);
    }

    protected Boolean parseSmsResult(JSONObject result) {
        Log.v("TAG", "SmsVerify " + result.toString());
        return true;
    }

    @Override
    protected String getUrl() {
        return "SmsVerify";
    }
}
