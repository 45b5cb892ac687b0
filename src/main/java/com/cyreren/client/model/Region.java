/*
 * Parses a named region and turns each entry of its Area array into a Circle stamped with the
 * region's name.
 */
package com.cyreren.client.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obtazo.library.base.BaseModel;

public final class Region extends BaseModel {
	public String name;
	public List<Category> areas;

	public Region() {
	}

	public Region(JSONObject object) {
		super(object);
		name = object.optString("Name");
		JSONArray array = object.optJSONArray("Area");
		// areas stays null, not an empty list, when Area is absent.
		if (array != null) {
			areas = new ArrayList<>();
			for (int i = 0, len = array.length(); i < len; i++) {
				Circle circle = new Circle(array.optJSONObject(i));
				circle.regionName = name;
				areas.add(circle);
			}
		}
	}

}
