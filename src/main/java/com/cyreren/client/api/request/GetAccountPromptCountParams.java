/*
 * Carries the account ID for GetAccountPromptCount, stored unchanged.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class GetAccountPromptCountParams extends SignedParamsRequest {

    //用户ID
    public String accountID;


    public GetAccountPromptCountParams(String accountID) {
        this.accountID = accountID;


    }
}
