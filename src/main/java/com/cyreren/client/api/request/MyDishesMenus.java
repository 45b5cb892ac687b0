/*
 * Retrieves the account's dish menus from MyDishesMenus as an ArrayList of OrderDetail.
 * parseResult maps each ResponseData element to one OrderDetail. onPrepare turns on caching, and
 * getCacheSuffix supplies the accountID.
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
import com.cyreren.client.account.OrderDetail;

public final class MyDishesMenus extends JsonRequest {

    public MyDishesMenus(Context context, MyDishesMenusParams params, LoadCallback<ArrayList<OrderDetail>> callback) {

        super(context, params, callback);
    }

    @Override
    protected Serializable parse(JSONObject json) throws JSONException {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "MyDishesMenus";
    }

    protected ArrayList<OrderDetail> parseResult(JSONObject json) throws JSONException {
        //我的订单

        ArrayList<OrderDetail> list = new ArrayList<OrderDetail>();
        // optJSONArray yields null for a missing or non-array ResponseData. That case returns an
        // empty list.
        JSONArray jsonArray = json.optJSONArray("ResponseData");

        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // getJSONObject throws JSONException on a non-object element, aborting the whole
                // parse instead of skipping the entry.
                list.add(new OrderDetail(jsonArray.getJSONObject(i)));
            }
        }


        return list;
    }

    @Override
    protected void onPrepare() {
        // Turns on the inherited result cache. No progress flag is set.
        cacheResult = true;
    }

    @Override
    protected String getCacheSuffix() {
        // The cache suffix is the account ID taken from the params. The cast matches the type the
        // constructor accepts.
        return ((MyDishesMenusParams) params).accountID;
    }
}
