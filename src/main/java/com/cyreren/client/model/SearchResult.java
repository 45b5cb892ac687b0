/*
 * Splits a search response into two lists. Each element of "Store" becomes a StoreGroup and each
 * element of "City" becomes a City, keeping input order. Both lists start empty and stay empty
 * when their array is missing.
 */
package com.cyreren.client.model;

import com.obtazo.library.base.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchResult extends BaseModel {

	public ArrayList<City> cities = new ArrayList<City>();

	public ArrayList<StoreGroup> storeGroups = new ArrayList<StoreGroup>();

	public SearchResult() {

	}

	public SearchResult(JSONObject json) {
		super(json);

		JSONArray array = json.optJSONArray("Store");
		int count;
		if (array != null) {
			count = array.length();
			for (int i = 0; i < count; i++) {
				storeGroups.add(new StoreGroup(array.optJSONObject(i)));
			}
		}

		// The same variable is reused for the second array, and the null check is repeated because
		// each key may be absent on its own.
		array = json.optJSONArray("City");
		if (array != null) {
			count = array.length();
			for (int i = 0; i < count; i++) {
				cities.add(new City(array.optJSONObject(i)));
			}
		}
	}
}
