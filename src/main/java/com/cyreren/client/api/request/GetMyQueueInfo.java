/*
 * Fetches the account's queue tickets from GetMyQueueInfo and returns them as an ArrayList of
 * QueueTicket. parseResult walks the ResponseData array and builds one ticket per element.
 * onPrepare enables result caching, and getCacheSuffix supplies the account ID from the params as
 * the cache suffix.
 */
package com.cyreren.client.api.request;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.account.QueueTicket;

public final class GetMyQueueInfo extends JsonRequest {

    public GetMyQueueInfo(Context context, GetMyQueueInfoParams params, LoadCallback<ArrayList<QueueTicket>> callback) {
        super(context, params, callback);

    }

    @Override
    protected Serializable parse(JSONObject json) throws JSONException {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "GetMyQueueInfo";
    }

    protected ArrayList<QueueTicket> parseResult(JSONObject json) throws JSONException {
        //取号信息
        ArrayList<QueueTicket> queueTickets = new ArrayList<QueueTicket>();

        // optJSONArray returns null when ResponseData is missing or not an array. That case skips
        // the loop and returns an empty list, not null.
        JSONArray jsonArray = json.optJSONArray("ResponseData");

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object. The exception
                // propagates out through parse, which declares it.
                queueTickets.add(new QueueTicket(jsonArray.getJSONObject(i)));
            }
        }
        return queueTickets;
    }

    @Override
    protected void onPrepare() {
        // Sets the inherited cacheResult flag instead of showProgress, so this request shows no
        // progress indicator of its own.
        cacheResult = true;
    }


    @Override
    protected String getCacheSuffix() {
        // The cast matches the params type the only constructor accepts. For example, accountID
        // "A1" gives suffix "A1", so each account gets its own suffix.
        return ((GetMyQueueInfoParams) params).accountID;
    }

}
