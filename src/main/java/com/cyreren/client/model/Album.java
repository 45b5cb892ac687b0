/*
 * Holds one album image record for a store, copied field by field from a server JSON object after
 * BaseModel's own constructor has run.
 */
package com.cyreren.client.model;

import org.json.JSONObject;

import com.obtazo.library.base.BaseModel;

public class Album extends BaseModel {
	
	public int albumType;
	public String createTime;
	public int displayOrder;
	public int imageCateId;
	public int imageId;
	public String imageUrl;
	public boolean coverImage;
	public String merchantId;
	public boolean status;
	public String storeId;
	public String title;
	public String updateTime;

	public Album() {
	}

	/**
	 * Missing keys fall back to the org.json defaults: 0 for ints, an empty string for strings and
	 * false for booleans, so a partial object still builds.
	 */
	public Album(JSONObject object) {
		super(object);
		albumType = object.optInt("AlbumType");
		createTime = object.optString("CreateTime");
		displayOrder = object.optInt("DisplayOrder");
		imageCateId = object.optInt("ImageCateID");
		imageId = object.optInt("ImageID");
		imageUrl = object.optString("ImageUrl");
		coverImage = object.optBoolean("IsCoverImage");
		merchantId = object.optString("MerchantID");
		status = object.optBoolean("Status");
		storeId = object.optString("StoreID");
		title = object.optString("Title");
		updateTime = object.optString("UpdateTime");
	}
}
