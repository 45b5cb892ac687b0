/*
 * Carries the account ID and third-party source for UnBindThirdParty. Both are stored as given.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class UnBindThirdPartyParams extends SignedParamsRequest {

    //用户ID
    public String accountID;

    //第三方来源
    public String source;


    public UnBindThirdPartyParams(String accountID, String source) {
        this.accountID = accountID;
        this.source = source;
    }
}
