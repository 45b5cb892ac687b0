/*
 * One dish line on a queue ticket, read from JSON: a count, a menu id, a menu name and the
 * original price. A missing Count reads as 0.
 */
package com.cyreren.client.account;

import com.obtazo.library.base.BaseModel;

import org.json.JSONObject;

public final class TicketDish extends BaseModel {
	
	public int count;
	public String menuId;
	public String menuName;
	public Double priceOrigin;
	
	public TicketDish() {
		
	}
	
	public TicketDish(JSONObject json) {
		super(json);
		count = json.optInt("Count");
		menuId = json.optString("MenuID");
		menuName = json.optString("MenuName");
		priceOrigin = json.optDouble("PriceOrigin");
	}
}
