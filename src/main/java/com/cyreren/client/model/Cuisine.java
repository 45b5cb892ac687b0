/*
 * Cuisine category parsed from JSON; getName and getId return its name and id so it can stand
 * wherever a Category is expected.
 */
package com.cyreren.client.model;

import org.json.JSONObject;

import com.obtazo.library.util.DateFormats;

public final class Cuisine extends Category {
	public String cuisineId;
	public String cuisineName;
	public String displayOrder;
	public long createTime;
	public long updateTime;
	public boolean status;

	public Cuisine() {
	}

	public Cuisine(JSONObject object) {
		super(object);
		cuisineId = object.optString("CuisineID");
		cuisineName = object.optString("CuisineName");
		displayOrder = object.optString("DisplayOrder");
		// Timestamps arrive as strings and are turned into longs by DateFormats.parseDigitsToLong,
		// unlike Album, which keeps them as text.
		createTime = DateFormats.parseDigitsToLong(object.optString("CreateTime"));
		updateTime = DateFormats.parseDigitsToLong(object.optString("UpdateTime"));
		status = object.optBoolean("Status");
	}

	@Override
	public String getName() {
		return cuisineName;
	}

	@Override
	public String getId() {
		return cuisineId;
	}
}
