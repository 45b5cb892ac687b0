/*
 * Parameters identifying a single store by its ID.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;

public final class StoreParams extends SignedParamsRequest {
	public StoreParams(String storeID) {
		this.storeID = storeID;
	}
	
	public String storeID;
}
