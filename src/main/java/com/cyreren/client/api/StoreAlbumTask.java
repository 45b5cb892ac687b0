/*
 * Loads the albums of one store from StoreParams and returns them as Album objects, one per
 * ResponseData element.
 */
package com.cyreren.client.api;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.model.Album;

public final class StoreAlbumTask extends JsonRequest {
	public StoreAlbumTask(Context context, StoreParams params, LoadCallback<ArrayList<Album>> callback) {
		super(context, params, callback);
	}
	
	@Override
	protected String getUrl() {
        return "GetStoreAlbum";
	}
	
	@Override
	protected Serializable parse(JSONObject json) {
    	return parseResponse(json);
    }
	
    protected ArrayList<Album> parseResponse(JSONObject json) {
    	JSONArray array = json.optJSONArray("ResponseData");
    	ArrayList<Album> list = new ArrayList<Album>();
    	// The count is 0 when ResponseData is missing, so the result is an empty list rather than
    	// an error. Non-object elements reach Album as null.
    	for (int i = 0, count = array == null ? 0 : array.length(); i < count; ++i){
    		list.add(new Album(array.optJSONObject(i)));
    	}
    	return list;
    }

	@Override
	protected void onPrepare() {
		showProgress = true;
	}
}
