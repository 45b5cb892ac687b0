/*
 * Top level of the region tree: sets name and code from the province keys and builds a CityRegion
 * for each "Citys" element. Each CityRegion in turn builds its Areas, so one call parses the whole
 * province.
 */
package com.cyreren.client.region;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProvinceRegion extends RegionNode {

	public ArrayList<CityRegion> cities;

	public ProvinceRegion() {

	}

	public ProvinceRegion(JSONObject json) {
		super(json);
		name = json.optString("ProvinceName");
		code = json.optString("ProvinceCode");

		cities = new ArrayList<CityRegion>();
		JSONArray array = json.optJSONArray("Citys");
		int count = array.length();
		for (int i = 0; i < count; i++) {
			cities.add(new CityRegion(array.optJSONObject(i)));
		}
	}
}
