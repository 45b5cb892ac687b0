/*
 * Holds one queue ticket parsed from JSON, including the count of parties ahead of it.
 */
package com.cyreren.client.model;

import org.json.JSONObject;

import com.obtazo.library.base.BaseRecord;

public final class QueueTicket extends BaseRecord {
	/**
	 * Not read from JSON; CustomerMessage fills it with the message id, and it is the key that
	 * getByUser returns and setByUser replaces.
	 */
	public String uid;
	public String TicketNumber;
	public int BeforeCount;
	public String SeatTypeName;
	public String Name;
	public String StoreID;
	public String TicketStatus;
	public String StoreLogo;

	public QueueTicket() {
	}

	public QueueTicket(JSONObject jsonObject) {
		super(jsonObject);
		TicketNumber = jsonObject.optString("TicketNumber");
		BeforeCount = jsonObject.optInt("BeforeCount");
		SeatTypeName = jsonObject.optString("SeatTypeName");
		Name = jsonObject.optString("Name");
		StoreID = jsonObject.optString("StoreID");
		TicketStatus = jsonObject.optString("TicketStatus");
		StoreLogo = jsonObject.optString("StoreLogo");
	}

	@Override
	public String getByUser() {
		return uid;
	}

	@Override
	public void setByUser(String byUser) {
		this.uid = byUser;
	}
}
