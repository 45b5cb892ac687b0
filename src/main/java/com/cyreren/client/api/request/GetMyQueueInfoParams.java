/*
 * Holds the account ID for GetMyQueueInfo. Unlike the other params here, it extends PagedRequest
 * rather than SignedParamsRequest.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.PagedRequest;

public final class GetMyQueueInfoParams extends PagedRequest {
    //获取取号信息
    public String accountID;

    public GetMyQueueInfoParams(String accountID) {

        this.accountID = accountID;
    }
}
