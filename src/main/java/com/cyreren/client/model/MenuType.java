/*
 * Parses one dish category and its dishes, linking each dish back to this category through its
 * menuType field.
 */
package com.cyreren.client.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obtazo.library.base.BaseModel;

public class MenuType extends BaseModel {

	public String createTime;
	public int merchantId;
	public boolean typeFlag;
	public int storeId;
	public int typeId;
	public String typeName;
	public String updateTime;
	public ArrayList<MenuItem> items;
	public int orderedCount;

	/**
	 * Both constructors create items, so it is never null after construction.
	 */
	public MenuType() {
		items = new ArrayList<>();
	}

	public MenuType(JSONObject jsonObject) {
		super(jsonObject);
		items = new ArrayList<>();

		// The fields sit in a nested MenuType object rather than on the object passed in; the
		// outer object goes only to BaseModel.
		JSONObject data = jsonObject.optJSONObject("MenuType");
		createTime = data.optString("CreateTime", "");
		merchantId = data.optInt("MerchantID", 0);
		typeFlag = data.optBoolean("TypeFlag");
		storeId = data.optInt("StoreID", 0);
		typeId = data.optInt("TypeID", 0);
		typeName = data.optString("TypeName", "");
		updateTime = data.optString("UpdateTime", "");
		JSONArray menuArray = data.optJSONArray("Menu");
		// A missing Menu array leaves items empty.
		if (menuArray != null) {
			for (int i = 0, size = menuArray.length(); i < size; i++) {
				MenuItem dish = new MenuItem(menuArray.optJSONObject(i));
				dish.menuType = this;
				items.add(dish);
			}
		}
	}
}
