/*
 * Parameters pairing a store ID with an account ID; the constructor takes the store ID first.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;

public final class StoreAccountParams extends SignedParamsRequest {
	public StoreAccountParams(String storeID, String accountID) {
		super();
		this.storeID = storeID;
		this.accountID = accountID;
	}
	
	public String storeID;
	public String accountID;
}
