/*
 * Parameters naming an account and a merchant store, all three assigned in the constructor.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;

public final class StoreAttentionParams extends SignedParamsRequest {
	public StoreAttentionParams(String accountID, String merchantID, String storeID) {
		super();
		this.accountID = accountID;
		this.merchantID = merchantID;
		this.storeID = storeID;
	}
	public String accountID;
	public String merchantID;
	public String storeID;
}
