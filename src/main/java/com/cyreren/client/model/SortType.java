/*
 * Sort option used as a Category; its label comes from the Name key and its id from SortID.
 */
package com.cyreren.client.model;

import org.json.JSONObject;

public final class SortType extends Category {
	public String sortId;
	public String sortName;

	public SortType() {
	}

	public SortType(JSONObject object) {
		super(object);
		sortId = object.optString("SortID");
		sortName = object.optString("Name");
	}

	@Override
	public String getName() {
		return sortName;
	}

	@Override
	public String getId() {
		return sortId;
	}
}
