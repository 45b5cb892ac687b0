package com.cyreren.client.model;

import com.obtazo.library.base.BaseModel;

import org.json.JSONObject;

public final class SeatInfo extends BaseModel {

	public int count;
	public TableType seatType;

	public SeatInfo() {

	}

	public SeatInfo(JSONObject json) {
		super(json);
		count = json.optInt("Count", 0);
		// A TableType is always built, an empty one when "SeatType" is missing.
		JSONObject type = json.optJSONObject("SeatType");
		seatType = type == null ? new TableType() : new TableType(type);
	}
}
