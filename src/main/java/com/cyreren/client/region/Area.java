/*
 * Leaf of the region tree: fills the inherited name and code from AreaName and AreaCode and adds
 * coordinates, which are NaN when missing.
 */
package com.cyreren.client.region;

import org.json.JSONObject;

public final class Area extends RegionNode {

	public double longitude;
	public double latitude;

	public Area() {

	}

	public Area(JSONObject json) {
		super(json);
		name = json.optString("AreaName");
		code = json.optString("AreaCode");

		longitude = json.optDouble("Longitude");
		latitude = json.optDouble("Latitude");
	}
}
