/*
 * A titled list of stores parsed from JSON; the title is read from the "Titile" key.
 */
package com.cyreren.client.model;

import com.obtazo.library.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StoreGroup extends BaseModel {

	public String title;

	public List<Store> stores;

	public StoreGroup() {

	}

	public StoreGroup(JSONObject json) {
		super(json);
		title = json.optString("Titile");
		JSONArray array = json.optJSONArray("Store");
		if (array != null) {
			// stores is created only when a "Store" array exists, so it stays null otherwise,
			// unlike SearchResult's lists.
			stores = new ArrayList<Store>();
			int count = array.length();
			for (int i = 0; i < count; i++) {
				stores.add(new Store(array.optJSONObject(i)));
			}
		}
	}

}
