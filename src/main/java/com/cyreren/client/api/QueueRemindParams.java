/*
 * Queue reminder settings for one account: a quantity kept as a string and an isQueue flag.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;

public final class QueueRemindParams extends SignedParamsRequest {
	public QueueRemindParams(String accountID, String quantity, boolean isQueue) {
		super();
		this.accountID = accountID;
		this.quantity = quantity;
		this.isQueue = isQueue;
	}

	public String accountID;
	public String quantity;
	public boolean isQueue;
}
