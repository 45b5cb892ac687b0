/*
 * Request parameters holding only an account ID, which callers assign directly.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;

public final class LatestQueueParams extends SignedParamsRequest {
	public String accountID;
}
