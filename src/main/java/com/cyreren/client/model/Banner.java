/*
 * Reads one banner entry from JSON: text fields, image and link URLs, and the integers id, sort,
 * spacing and type.
 */
package com.cyreren.client.model;

import com.obtazo.library.base.BaseModel;

import org.json.JSONObject;

public final class Banner extends BaseModel {

	public String createDate;

	public int id;

	public String picLinkUrl;

	public String picUrl;

	public String remark;

	public int sort;

	public int spacing;

	public String title;

	public int type;

	public Banner() {

	}

	public Banner(JSONObject json) {
		super(json);
		
		// The explicit defaults of "" and 0 match the defaults of optString and optInt, so a
		// missing key gives the same result either way.
		createDate = json.optString("CreateDate", "");
		id = json.optInt("ID", 0);
		picLinkUrl = json.optString("PicLinkUrl", "");
		picUrl = json.optString("PicUrl", "");
		remark = json.optString("Remark", "");
		sort = json.optInt("Sort", 0);
		spacing = json.optInt("Spacing", 0);
		title = json.optString("Title", "");
		type = json.optInt("Type", 0);
	}

}
