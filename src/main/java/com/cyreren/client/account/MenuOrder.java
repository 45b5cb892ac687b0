/*
 * Reads one saved menu order from JSON. Fields are boxed types, so an instance from the
 * no-argument constructor has every field null. The JSON constructor fills each one, with 0 for a
 * missing CreateDate and false for a missing Status.
 */
package com.cyreren.client.account;

import com.obtazo.library.base.BaseModel;

import org.json.JSONObject;

public class MenuOrder extends BaseModel {
	public Long createDate;
	public String customerAccountId;
	public String customerMenuId;
	public String customerMenuName;
	public String merchantId;
	public Boolean status;
	public String storeId;
	public String totalPrice;

	public MenuOrder() {

	}

	public MenuOrder(JSONObject json) {
		super(json);
		createDate = json.optLong("CreateDate");
		customerAccountId = json.optString("CustomerAccountID");
		customerMenuId = json.optString("CustomerMenuID");
		customerMenuName = json.optString("CustomerMenuName");
		merchantId = json.optString("MerchantID");
		status = json.optBoolean("Status");
		storeId = json.optString("StoreID");
		// TotalPrice is kept as a string here, while OrderDetail parses the same key as a double.
		totalPrice = json.optString("TotalPrice");
	}
}
