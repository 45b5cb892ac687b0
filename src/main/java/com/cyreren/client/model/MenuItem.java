/*
 * Parses one dish, parsing its side dishes recursively into backMenus, so a side dish may carry
 * its own. orderCount, selected, rank and menuType are not read from JSON; MenuType sets menuType
 * and MenuFragment sets orderCount.
 */
package com.cyreren.client.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obtazo.library.base.BaseModel;

public class MenuItem extends BaseModel {
	public String menuId;
	public String menuName;
	public boolean sold;
	public double price;
	public int count;
	public MenuType menuType;
	public int orderCount;
	public int rank;
	public ArrayList<MenuItem> backMenus = new ArrayList<>();
	public boolean recommended;
	public boolean recommendation;
	public boolean selected = false;

	public MenuItem() {
	}

	public MenuItem(JSONObject obj) {
		super(obj);
		recommended = obj.optBoolean("IsRecommend");
		recommendation = obj.optBoolean("IsRecommendation");
		sold = obj.optBoolean("IsSold");
		menuId = obj.optString("MenuID");
		menuName = obj.optString("MenuName");
		// optDouble gives NaN, not 0, when PriceOrigin is missing.
		price = obj.optDouble("PriceOrigin");
		count = obj.optInt("Count");
		JSONArray array = obj.optJSONArray("BackMenu");
		// Without BackMenu, backMenus stays the empty list created at the field.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				MenuItem dish = new MenuItem(jsonObject);
				backMenus.add(dish);
			}
		}
	}
}
