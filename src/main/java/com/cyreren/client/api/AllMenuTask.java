/*
 * Requests the full menu of one merchant store and returns it as a list of MenuType entries, one
 * per element of ResponseData.
 */
package com.cyreren.client.api;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.model.MenuType;

public final class AllMenuTask extends JsonRequest{
	public AllMenuTask(Context context, MerchantStoreParams params, LoadCallback<ArrayList<MenuType>> callback) {
		super(context, params, callback);
	}
	
	@Override
	protected String getUrl() {
        return "GetAllMenu";
	}
	
	@Override
	protected Serializable parse(JSONObject json) {
    	return parseResponse(json);
    }
	
    protected ArrayList<MenuType> parseResponse(JSONObject json) {
    	
    	// Logs the whole raw response at verbose level on every parse, so a large menu produces a
    	// very long log line.
    	Log.v("TAG", "getSelfDishesAllData "+json.toString());
    	
    	JSONArray array = json.optJSONArray("ResponseData");
    	ArrayList<MenuType> list = new ArrayList<MenuType>();
    	// Element i of ResponseData becomes entry i of the list. A non-object element is passed to
    	// MenuType as null.
    	for (int i = 0, count = array.length(); i < count; ++i){
    		list.add(new MenuType(array.optJSONObject(i)));
    	}
    	return list;
    }

	/**
	 * Only the progress flag is set here, so the result is neither cached nor marked for retry.
	 */
	@Override
	protected void onPrepare() {
		showProgress = true;
	}
}
