/*
 * Request parameters carrying only the account ID, which is stored as passed to the constructor.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;

public final class AccountIdParams extends SignedParamsRequest {
	public AccountIdParams(String accountID) {
		this.accountID = accountID;
	}
	
	public String accountID;
}
