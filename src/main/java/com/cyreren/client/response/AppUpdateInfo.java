/*
 * Holds one app update description parsed from JSON. Each field is read with an opt call, so a
 * missing key gives 0 for numbers and an empty string for text rather than an exception.
 */
package com.cyreren.client.response;

import com.obtazo.library.base.BaseModel;

import org.json.JSONObject;

public final class AppUpdateInfo extends BaseModel {

	/**
	 * Compared with versionCode.
	 */
	public int version;

	public String downloadUrl;

	/**
	 * 2: download without asking.
	 */
	public int updateType;

	public String name;

	public String updateContent;

	public AppUpdateInfo(JSONObject json) {
		super(json);
		version = json.optInt("Version");
		downloadUrl = json.optString("DownloadUrl");
		updateType = json.optInt("UpdateType");
		name = json.optString("Name");
		updateContent = json.optString("UpdateContent");
	}
}
