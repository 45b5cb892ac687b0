/*
 * Uploads an account picture through SetAccountPic and returns the resulting PersonalInfo.
 * parseResult also hands that profile to LoginUserDao.login. onPrepare turns on showProgress.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;

public final class SetAccountPic extends JsonRequest {

    public SetAccountPic(Context context, SetAccountPicParams params, LoadCallback<PersonalInfo> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "SetAccountPic";
    }

    protected PersonalInfo parseResult(JSONObject json) {
        // optJSONObject yields null for a missing or non-object ResponseData, and PersonalInfo is
        // built from it anyway.
        PersonalInfo info = new PersonalInfo(json.optJSONObject("ResponseData"));
        // Parsing passes the new profile to LoginUserDao.login, so the logged-in record carries
        // the picture change.
        LoginUserDao.login(info);
        return info;
    }

    @Override
    protected void onPrepare() {
        showProgress = true;
    }
}
