/*
 * Parses the filter options JSON into three lists, each filled in the order of its array. A
 * missing array leaves its list empty, because the loop condition checks for null before each
 * step.
 */
package com.cyreren.client.response;

import com.obtazo.library.base.BaseModel;
import com.cyreren.client.model.Category;
import com.cyreren.client.model.Cuisine;
import com.cyreren.client.model.Region;
import com.cyreren.client.model.SortType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filter options of a city: regions with their circles, cuisines and sort orders.
 */
public final class RestaurantFilterData extends BaseModel {

	public ArrayList<Region> areas = new ArrayList<>();

	public ArrayList<Category> cuisines = new ArrayList<>();

	public ArrayList<Category> sorts = new ArrayList<>();

	public RestaurantFilterData(JSONObject json) {
		super(json);
		JSONArray array = json.optJSONArray("Area");
		for (int i = 0; array != null && i < array.length(); i++) {
			// Each Region parses its own areas into circles tagged with the region's name.
			areas.add(new Region(array.optJSONObject(i)));
		}
		array = json.optJSONArray("Cuisine");
		for (int i = 0; array != null && i < array.length(); i++) {
			// Cuisine and SortType entries are kept in lists typed by Category.
			cuisines.add(new Cuisine(array.optJSONObject(i)));
		}
		array = json.optJSONArray("Sort");
		for (int i = 0; array != null && i < array.length(); i++) {
			sorts.add(new SortType(array.optJSONObject(i)));
		}
	}
}
