/*
 * Asks GetAccountPromptCount for the account's counts and returns them as an UnreadCount.
 * parseResult logs the raw reply first, then wraps its ResponseData object.
 */
package com.cyreren.client.api.request;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.account.UnreadCount;

public final class GetAccountPromptCount extends JsonRequest {
    public GetAccountPromptCount(Context context, GetAccountPromptCountParams params, LoadCallback<UnreadCount> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "GetAccountPromptCount";
    }

    protected UnreadCount parseResult(JSONObject json) {
        // Logs the full response at verbose level with tag "TAG" before any parsing.
        Log.v("TAG", "GetAccountPromptCount" + json.toString());
        // ResponseData comes from optJSONObject, so UnreadCount receives null when the key is
        // absent or is not an object.
        UnreadCount count = new UnreadCount(json.optJSONObject("ResponseData"));

        return count;
    }
}
