/*
 * Asks the SendVerificationCode endpoint to send a code to the given mobile number while a
 * progress indicator is shown. parse logs the raw response and always yields true, so a callback
 * given to the second constructor receives true once parsing is reached.
 */
package com.cyreren.client.task.account;

import android.content.Context;
import android.util.Log;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;

import java.io.Serializable;

import org.json.JSONObject;

public final class SendVerificationCodeTask extends JsonRequest {

    /**
     * Constructor for callers that do not need the result.
     */
    public SendVerificationCodeTask(Context context, SendVerificationCodeRequest params) {
        super(context, params);
    }

    public SendVerificationCodeTask(Context context, SendVerificationCodeRequest params, LoadCallback<Boolean> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject resultJson) {
        return parseVerifyResult(resultJson);
    }

    protected Boolean parseVerifyResult(JSONObject result) {
        Log.v("devlog", result.toString());
        return true;
    }

    @Override
    protected String getUrl() {
        return "SendVerificationCode";
    }

    @Override
    protected void onPrepare() {
        showProgress = true;
    }
}
