/*
 * Flattens one favourited store from a JSON object into public fields, which are set only in the
 * JSON constructor. The no-argument constructor leaves strings null and flags false. The JSON
 * constructor turns missing strings into "" and missing flags into false.
 */
package com.cyreren.client.account;

import com.obtazo.library.base.BaseModel;

import org.json.JSONObject;

public final class FavoriteStore extends BaseModel {

	public String attentionId;

	public String cuisine;
	public String cuisineName;
	public boolean isBusy;
	public boolean isDishes;
	public boolean isOnline;
	public boolean isQueue;
	public String merchantId;
	public String name;

	public String perPerson;

	public String storeId;

	public String storeLogo;

	public FavoriteStore() {

	}

	public FavoriteStore(JSONObject json) {
		super(json);
		attentionId = json.optString("AttentionID");

		cuisine = json.optString("Cuisine");
		cuisineName = json.optString("CuisineName");
		isBusy = json.optBoolean("IsBusy");
		isDishes = json.optBoolean("IsDishes");
		isOnline = json.optBoolean("IsOnline");
		isQueue = json.optBoolean("IsQueue");
		merchantId = json.optString("MerchantID");
		name = json.optString("Name");

		// PerPerson is kept as text here, whereas Store parses the same key as a double.
		perPerson = json.optString("PerPerson");
		storeId = json.optString("StoreID");
		storeLogo = json.optString("StoreLogo");

	}

}
