/*
 * Parameters naming a merchant store and an integer queue number, all set in the constructor.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;

public final class QueueNumberParams extends SignedParamsRequest {
	public QueueNumberParams(String merchantID, String storeID, int number) {
		super();
		this.merchantID = merchantID;
		this.storeID = storeID;
		this.number = number;
	}

	public String merchantID;
	public String storeID;
	public int number;
}
