/*
 * Parses one order's header fields plus its dish lines from JSON. Scalar values are copied first,
 * then each element of "CustomerMenuInfo" becomes a MenuItem appended to menuItems in array order.
 * menuItems starts as an empty list, so it is never null and stays empty when the array is absent.
 */
package com.cyreren.client.account;

import com.obtazo.library.base.BaseModel;
import com.cyreren.client.model.MenuItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrderDetail extends BaseModel {
	public String createDate;
	public String customerMenuCount;
	public String customerMenuId;
	public String customerMenuName;
	public ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
	public String merchantId;
	public String perPerson;
	public String storeId;
	public String storeLogo;
	public String storeName;
	public Double totalPrice;

	public OrderDetail() {

	}

	public OrderDetail(JSONObject json) {
		super(json);

		createDate = json.optString("CreateDate");
		customerMenuCount = json.optString("CustomerMenuCount");
		customerMenuId = json.optString("CustomerMenuID");
		customerMenuName = json.optString("CustomerMenuName");
		merchantId = json.optString("MerchantID");
		perPerson = json.optString("PerPerson");
		storeId = json.optString("StoreID");
		storeLogo = json.optString("StoreLogo");
		storeName = json.optString("StoreName");
		// A missing or non-numeric TotalPrice yields NaN, not null, so test with isNaN before
		// display or arithmetic.
		totalPrice = json.optDouble("TotalPrice");

		JSONArray array = null;
		// optJSONArray gives null for a missing key or a non-array value, so both cases leave
		// menuItems empty.
		array = json.optJSONArray("CustomerMenuInfo");
		if (array != null) {
			int count = array.length();
			for (int i = 0; i < count; i++) {
				menuItems.add(new MenuItem(array.optJSONObject(i)));
			}
		}
	}
}
