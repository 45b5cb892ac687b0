/*
 * Holds only the account ID for GetAccountBindInfo, and stores it as given.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

/**
 * 获取账号绑定信息
 */
public final class GetAccountBindInfoParams extends SignedParamsRequest {

    //用户ID
    public String accountID;

    public GetAccountBindInfoParams(String accountID) {
        this.accountID = accountID;
    }

}
