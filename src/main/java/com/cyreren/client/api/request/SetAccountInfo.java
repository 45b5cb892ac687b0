/*
 * Sends profile changes to SetAccountInfo and returns the updated PersonalInfo. While parsing, it
 * also passes that profile to LoginUserDao.login. onPrepare sets showProgress.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;

public final class SetAccountInfo extends JsonRequest {

    public SetAccountInfo(Context context, SetAccountInfoParams params, LoadCallback<PersonalInfo> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "SetAccountInfo";
    }

    protected PersonalInfo parseResult(JSONObject json) {
        // ResponseData is read with optJSONObject, so PersonalInfo gets null if the key is missing
        // or not an object.
        PersonalInfo info = new PersonalInfo(json.optJSONObject("ResponseData"));
        // The refreshed profile goes to LoginUserDao.login inside parsing, so the stored login is
        // updated as part of handling the reply, not by the caller.
        LoginUserDao.login(info);
        return info;
    }

    @Override
    protected void onPrepare() {
        showProgress = true;
    }
}
