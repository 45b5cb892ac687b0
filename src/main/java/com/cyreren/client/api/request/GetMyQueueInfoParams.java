package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class GetMyQueueInfoParams extends SignedParamsRequest {
    //获取取号信息
    public String accountID;

    /**
     * accountID is also the cache suffix in GetMyQueueInfo.
     */
    public GetMyQueueInfoParams(String accountID) {

        this.accountID = accountID;
    }
}
