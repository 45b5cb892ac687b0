/*
 * Carries the paging and account fields for MyAttentionMerchant. Only accountID is set by the
 * constructor; attentionID stays null and pageSize stays at 20.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class MyAttentionMerchantParams extends SignedParamsRequest {

    //获取关注门店
    public String attentionID;
    public int pageSize = 20;
    public String accountID;


    public MyAttentionMerchantParams(String accountID) {

        this.accountID = accountID;
    }
}
