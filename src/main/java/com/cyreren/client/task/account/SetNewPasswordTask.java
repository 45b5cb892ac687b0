/*
 * Sends a SetNewPasswordRequest to the SetNewPassword endpoint with no result callback. It has no
 * onPrepare override, so the base class's default flags apply; parse logs the response and yields
 * true.
 */
package com.cyreren.client.task.account;

import android.content.Context;
import android.util.Log;

import com.cyreren.client.abs.JsonRequest;

import java.io.Serializable;

import org.json.JSONObject;

public final class SetNewPasswordTask extends JsonRequest {

    public SetNewPasswordTask(Context context, SetNewPasswordRequest params) {
        super(context, params);
    }

    @Override
    protected Serializable parse(JSONObject resultJson) {
        return parseSetPasswordResult(resultJson);
    }

    protected Boolean parseSetPasswordResult(JSONObject result) {
        Log.v("TAG", "SetNewPassword " + result.toString());
        return true;
    }

    @Override
    protected String getUrl() {
        return "SetNewPassword";
    }

}
