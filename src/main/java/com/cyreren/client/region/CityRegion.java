/*
 * Middle level of the region tree: takes the city's name and code from CityName and CityCode, then
 * builds one Area per element of the "Areas" array, in order.
 */
package com.cyreren.client.region;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CityRegion extends RegionNode {
	public ArrayList<Area> areas;

	public CityRegion() {

	}

	public CityRegion(JSONObject json) {
		super(json);
		name = json.optString("CityName");
		code = json.optString("CityCode");

		areas = new ArrayList<Area>();
		JSONArray array = json.optJSONArray("Areas");
		// Expects "Areas" to be present as an array.
		int count = array.length();
		for (int i = 0; i < count; i++) {
			areas.add(new Area(array.optJSONObject(i)));
		}
	}
}
