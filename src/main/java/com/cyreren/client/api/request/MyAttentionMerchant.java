/*
 * Loads the account's followed stores from MyAttentionMerchant as an ArrayList of FavoriteStore.
 * parseResult turns each ResponseData element into one FavoriteStore. onPrepare enables caching,
 * and getCacheSuffix returns the params' accountID.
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
import com.cyreren.client.account.FavoriteStore;

public final class MyAttentionMerchant extends JsonRequest {

    public MyAttentionMerchant(Context context, MyAttentionMerchantParams params, LoadCallback<ArrayList<FavoriteStore>> callback) {
        super(context, params, callback);

    }

    @Override
    protected Serializable parse(JSONObject json) throws JSONException {
        return parseResult(json);
    }

    @Override
    protected String getUrl() {
        return "MyAttentionMerchant";
    }

    protected ArrayList<FavoriteStore> parseResult(JSONObject json) throws JSONException {
        //收藏 门店 获取门店信息

        ArrayList<FavoriteStore> arrayList = new ArrayList<FavoriteStore>();

        // A missing or non-array ResponseData makes optJSONArray return null. The method then
        // returns an empty list.
        JSONArray jsonArray = json.optJSONArray("ResponseData");

        if (jsonArray != null) {
            // The length is read once before the loop. A three-element array yields three
            // FavoriteStore entries, at indices 0 to 2.
            int length = jsonArray.length();

            for (int i = 0; i < length; i++) {
                // A non-object element makes getJSONObject throw JSONException, which ends parsing
                // for the whole response.
                arrayList.add(new FavoriteStore(jsonArray.getJSONObject(i)));
            }
        }


        return arrayList;
    }

    @Override
    protected void onPrepare() {
        // Enables the inherited result cache. showProgress stays unset.
        cacheResult = true;
    }

    @Override
    protected String getCacheSuffix() {
        // Uses the account ID as the cache suffix, so different accounts produce different
        // suffixes. The cast fits the constructor's params type.
        return ((MyAttentionMerchantParams) params).accountID;
    }
}
