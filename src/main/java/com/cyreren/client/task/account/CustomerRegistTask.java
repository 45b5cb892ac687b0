/*
 * Sends a CustomerRegistRequest to the CustomerRegist endpoint while a progress indicator is
 * shown. It logs the raw response and gives the caller a PersonalInfo built from the response's
 * ResponseData object.
 */
package com.cyreren.client.task.account;

import android.content.Context;
import android.util.Log;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.model.PersonalInfo;

import java.io.Serializable;

import org.json.JSONObject;

public final class CustomerRegistTask extends JsonRequest {

    public CustomerRegistTask(Context context, CustomerRegistRequest params, LoadCallback<PersonalInfo> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject resultJson) {
        return parseRegistResult(resultJson);
    }

    protected PersonalInfo parseRegistResult(JSONObject result) {
        Log.v("TAG", "LoginTask " + result.toString());
        return new PersonalInfo(result.optJSONObject("ResponseData"));
    }

    @Override
    protected String getUrl() {
        return "CustomerRegist";
    }

    @Override
    protected void onPrepare() {
        // Sets the base class's showProgress flag so a progress indicator appears for this
        // request.
        showProgress = true;
    }
}
