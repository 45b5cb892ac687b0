/*
 * Menu search parameters for one account, merchant store and customer menu, with a default page
 * size of 10.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;

public final class MenuSearchParams extends SignedParamsRequest {

	public String accountID;
	public String storeID;
	public String merchantID;
	public String searchKey;
	public int customerMenuID;
	public int pageSize = 10;

	/**
	 * Argument order differs from field order: merchantID comes before storeID, and searchKey
	 * comes last. pageSize is not a parameter and stays 10 unless it is changed later.
	 */
	public MenuSearchParams(String accountID, String merchantID, String storeID, int customerMenuID, String searchKey) {
		super();
		this.accountID = accountID;
		this.searchKey = searchKey;
		this.customerMenuID = customerMenuID;
		this.merchantID = merchantID;
		this.storeID = storeID;
	}
}
