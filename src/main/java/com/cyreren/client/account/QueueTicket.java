/*
 * Parses one queue ticket from JSON: store details, the ticket's own number, status and party
 * size, a nested menu order, and its dish lines. Nested data goes to companion types, MenuOrder
 * for "CustomerMenu" and TicketDish for each "CustomerMenuInfo" element, so those shapes are
 * parsed in one place. After the JSON constructor, customerMenu and dishes are both non-null.
 */
package com.cyreren.client.account;

import com.obtazo.library.base.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QueueTicket extends BaseModel {

	public String address;
	/**
	 * Kept as the raw string from the response; it is not parsed to a number.
	 */
	public String beforeCount;
	public boolean currentTicket;

	/**
	 * Dish lines use TicketDish, whose priceOrigin is NaN when missing.
	 */
	public ArrayList<TicketDish> dishes = new ArrayList<TicketDish>();
	public String distance;
	public String cuisineName;
	public MenuOrder customerMenu;
	public String merchantId;
	public String name;
	public String perPerson;
	/**
	 * 0 when PersonNumber is missing or not numeric.
	 */
	public int personNumber;
	public String ticketStatus;
	public String seatTypeName;

	public String storeId;
	public String telephone;
	public String ticketId;
	public String ticketNumber;
	public QueueTicket() {

	}

	public QueueTicket(JSONObject json) {
		super(json);

		address = json.optString("Address");
		beforeCount = json.optString("BeforeCount");
		cuisineName = json.optString("CuisineName");
		// customerMenu always gets a MenuOrder, an empty one when "CustomerMenu" is missing.
		JSONObject menu = json.optJSONObject("CustomerMenu");
		customerMenu = menu == null ? new MenuOrder() : new MenuOrder(menu);
		distance = json.optString("Distance");
		merchantId = json.optString("MerchantID");
		name = json.optString("Name");
		perPerson = json.optString("PerPerson");
		seatTypeName = json.optString("SeatTypeName");
		storeId = json.optString("StoreID");
		telephone = json.optString("Telephone");
		ticketNumber = json.optString("TicketNumber");
		ticketId = json.optString("TicketID");
		ticketStatus = json.optString("TicketStatus");

		// false when IsCurrentTicket is missing.
		currentTicket = json.optBoolean("IsCurrentTicket");
		personNumber = json.optInt("PersonNumber");

		JSONArray array = null;
		array = json.optJSONArray("CustomerMenuInfo");
		// A missing array gives a count of 0, so the loop is skipped and dishes stays empty; an
		// array of three elements adds three TicketDish entries in order.
		int count = array == null ? 0 : array.length();
		for (int i = 0; i < count; i++) {
			dishes.add(new TicketDish(array.optJSONObject(i)));
		}
	}

}
