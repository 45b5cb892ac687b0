/*
 * Maps one city from JSON: its code, numeric id, name and province code. Missing strings become ""
 * and a missing CityID becomes 0.
 */
package com.cyreren.client.model;

import com.obtazo.library.base.BaseModel;

import org.json.JSONObject;

public final class City extends BaseModel {

	public String cityCode;

	public int cityId;

	public String cityName;

	public String provinceCode;

	public City() {

	}

	public City(JSONObject json) {
		super(json);
		cityCode = json.optString("CityCode");
		cityId = json.optInt("CityID");
		cityName = json.optString("CityName");
		provinceCode = json.optString("ProvinceCode");
	}

}
