/*
 * Fetches the store list for the privilege queue with a GET request and turns each element of the
 * response's ResponseData array into a Store, in array order.
 */
package com.cyreren.client.api;

import android.content.Context;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.image.HttpMethod;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.model.Store;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PrivilegeQueueTask extends JsonRequest {
    public PrivilegeQueueTask(Context context, NearbyStoreParams params, LoadCallback<ArrayList<Store>> callback) {
        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject resultJson) {
        return parseQueue(resultJson);
    }

    /**
     * Builds one Store per array element, so an empty array gives an empty list; optJSONObject
     * yields null for an element that is not an object, and that null goes straight to the Store
     * constructor.
     */
    protected ArrayList<Store> parseQueue(JSONObject resultJson) {
        ArrayList<Store> result = new ArrayList<>();
        JSONArray jsonArray = resultJson.optJSONArray("ResponseData");
        for (int i = 0, length = jsonArray.length(); i < length; i++) {
            result.add(new Store(jsonArray.optJSONObject(i)));
        }
        return result;
    }

    @Override
    protected String getUrl() {
        return "GetPrivilegeQueueStore";
    }

    @Override
    protected void onPrepare() {
        // Selects GET as the HTTP method for this request.
        this.method = HttpMethod.get;
    }
}
