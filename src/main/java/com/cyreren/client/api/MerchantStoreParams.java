/*
 * Parameters identifying one merchant store by merchant ID and store ID, both set in the
 * constructor.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;

public final class MerchantStoreParams extends SignedParamsRequest {

	public MerchantStoreParams(String merchantID, String storeID) {
		super();
		this.merchantID = merchantID;
		this.storeID = storeID;
	}
	public String merchantID;
	public String storeID;
}
