/*
 * Ticket request parameters naming a store, merchant, account, queue number and customer menu, all
 * as strings.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;

public final class TakeTicketParams extends SignedParamsRequest {
	/**
	 * Argument order is store, merchant, account, number, then customer menu, which differs from
	 * field order.
	 */
	public TakeTicketParams(String storeID, String merchantID, String accountID, String number, String customerMenuID) {
		super();
		this.storeID = storeID;
		this.merchantID = merchantID;
		this.accountID = accountID;
		this.number = number;
		this.customerMenuID = customerMenuID;
	}
	public String storeID;
	public String merchantID;
	public String accountID;
	public String customerMenuID;
	public String number;
}
