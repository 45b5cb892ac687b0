/*
 * Holds one seating type of a store, with its customer counts, ticket prefix and timestamps,
 * parsed from JSON after BaseModel's constructor runs.
 */
package com.cyreren.client.model;

import org.json.JSONObject;

import com.obtazo.library.base.BaseModel;
import com.obtazo.library.util.DateFormats;

public final class TableType extends BaseModel {
	public long createTime;
	public int deskType;
	/**
	 * Integer fields default to 0 when their keys are missing, so a partial object still builds.
	 */
	public int leastCustomer;
	public int merchantId;
	public int mostCustomer;
	public int orderValue;
	public int preNotifyNum;
	public String prefixTicket;
	public int seatTypeId;
	public int storeId;
	public String title;
	public String typeName;
	/**
	 * Kept as a string as received, unlike the integer customer fields beside it.
	 */
	public String typeCustomerNum;
	public long updateTime;

	public TableType() {
	}

	public TableType(JSONObject object) {
		super(object);
		deskType = object.optInt("DeskType");
		leastCustomer = object.optInt("LeastCustomer");
		merchantId = object.optInt("MerchantID");
		mostCustomer = object.optInt("MostCustomer");
		orderValue = object.optInt("OrderValue");
		preNotifyNum = object.optInt("PreNotifyNum");
		prefixTicket = object.optString("PrefixTicket");
		seatTypeId = object.optInt("SeatTypeID");
		storeId = object.optInt("StoreID");
		title = object.optString("Title");
		typeName = object.optString("TypeName");
		typeCustomerNum = object.optString("TypeCustomerNum");
		// Timestamps are parsed from digit strings into longs by DateFormats.parseDigitsToLong.
		createTime = DateFormats.parseDigitsToLong(object.optString("CreateTime"));
		updateTime = DateFormats.parseDigitsToLong(object.optString("UpdateTime"));
	}
}
