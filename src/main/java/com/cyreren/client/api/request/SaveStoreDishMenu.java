/*
 * Sends SaveStoreDishMenuParams to SaveStoreDishMenu and reports a Boolean. parse defers to
 * parseResult, and onPrepare sets showProgress.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;

public final class SaveStoreDishMenu extends JsonRequest {
    public SaveStoreDishMenu(Context context, SaveStoreDishMenuParams params, LoadCallback<Boolean> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "SaveStoreDishMenu";
    }

    /**
     * The response content is ignored; any reply that is parsed counts as true.
     */
    protected Boolean parseResult(JSONObject json) {
        return true;
    }

    @Override
    protected void onPrepare() {
        showProgress = true;
    }

}
