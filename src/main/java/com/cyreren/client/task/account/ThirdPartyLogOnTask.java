/*
 * Sends a ThirdPartyLogOnRequest to the ThirdPartyLogOn endpoint while a progress indicator is
 * shown, and gives the caller a PersonalInfo built from ResponseData. LoginTask and
 * CustomerRegistTask return the same result type, so one callback type can serve all three sign-in
 * paths.
 */
package com.cyreren.client.task.account;

import android.content.Context;
import android.util.Log;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.model.PersonalInfo;

import java.io.Serializable;

import org.json.JSONObject;

public final class ThirdPartyLogOnTask extends JsonRequest {

    public ThirdPartyLogOnTask(Context context, ThirdPartyLogOnRequest params, LoadCallback<PersonalInfo> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject resultJson) {
        return parseThirdPartyResult(resultJson);
    }

    protected PersonalInfo parseThirdPartyResult(JSONObject result) {
        Log.v("TAG", "ThirdPartyLogOn " + result.toString());
        return new PersonalInfo(result.optJSONObject("ResponseData"));
    }

    @Override
    protected String getUrl() {
        return "ThirdPartyLogOn";
    }

    @Override
    protected void onPrepare() {
        showProgress = true;
    }
}
