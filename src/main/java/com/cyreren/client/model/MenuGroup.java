/*
 * Builds the set-menu groups for an order: each entry of Menu becomes a list whose first item is
 * the main dish and whose remaining items are its side dishes, in BackMenu order. MenuFragment
 * reads index 0 of each list as the main dish.
 */
package com.cyreren.client.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obtazo.library.base.BaseModel;

public class MenuGroup extends BaseModel {
	public MenuGroup() {
	}

	public int maxPerOrder;
	public int minPerOrder;
	public String smartName;
	public int smartTypeId;
	public String typeName;
	public ArrayList<ArrayList<MenuItem>> menuGroups = new ArrayList<>();

	public MenuGroup(JSONObject jsonObject) {
		super(jsonObject);

		// PerMax, PerMin and SmartTypeID default to 0 and the names to an empty string when
		// absent.
		maxPerOrder = jsonObject.optInt("PerMax", 0);
		minPerOrder = jsonObject.optInt("PerMin", 0);
		smartName = jsonObject.optString("SmartName", "");
		smartTypeId = jsonObject.optInt("SmartTypeID", 0);
		typeName = jsonObject.optString("TypeName", "");
		JSONArray menuArray = jsonObject.optJSONArray("Menu");
		int menuArraySize = menuArray.length();

		for (int i = 0; i < menuArraySize; i++) {
			JSONObject dishJson = menuArray.optJSONObject(i);
			MenuItem dish = new MenuItem(dishJson);
			ArrayList<MenuItem> group = new ArrayList<>();
			group.add(dish);
			// MenuItem also parses BackMenu into each dish's backMenus, so side dishes appear
			// both here and inside the main dish.
			JSONArray sideMenuArray = dishJson.optJSONArray("BackMenu");
			// A dish without BackMenu yields a one-item group; a dish with two side dishes yields
			// a group of three items.
			int backMenuSize = sideMenuArray == null ? 0 : sideMenuArray.length();
			for (int j = 0; j < backMenuSize; j++) {
				JSONObject sideDishJson = sideMenuArray.optJSONObject(j);
				MenuItem sideDish = new MenuItem(sideDishJson);
				group.add(sideDish);
			}
			menuGroups.add(group);
		}
	}
}
