package com.cyreren.client.response;

import com.obtazo.library.base.BaseModel;
import com.cyreren.client.model.MenuGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built from the whole envelope: one smart menu per element of ResponseData.
 */
public final class ResponseItemList extends BaseModel {

	public ArrayList<MenuGroup> items = new ArrayList<>();

	public ResponseItemList(JSONObject json) {
		super(json);
		JSONArray array = json.optJSONArray("ResponseData");
		for (int i = 0; array != null && i < array.length(); i++) {
			items.add(new MenuGroup(array.optJSONObject(i)));
		}
	}
}
