package com.cyreren.client.model;

import org.json.JSONObject;

/**
 * Category parsed from a circle object. regionName is not read from the JSON; Region fills it
 * from its own Name.
 */
public final class Circle extends Category {
	public String areaCode;
	public String circleId;
	public String circleName;
	public String cityCode;
	public String displayOrder;
	public String provinceCode;
	public boolean status;
	public boolean hot;
	public String regionName;

	public Circle() {
	}

	public Circle(JSONObject object) {
		super(object);
		circleId = object.optString("CircleID");
		circleName = object.optString("CircleName");
		provinceCode = object.optString("ProvinceCode");
		cityCode = object.optString("CityCode");
		areaCode = object.optString("AreaCode");
		displayOrder = object.optString("DisplayOrder");
		// optBoolean gives false when a key is missing.
		status = object.optBoolean("Status");
		hot = object.optBoolean("IsHot");
	}

	@Override
	public String getName() {
		return circleName;
	}

	@Override
	public String getId() {
		return circleId;
	}
}
