/*
 * Holds the account, store and merchant IDs for CancelTicket. The constructor takes storeID before
 * merchantID, while UnAttentionMerchantParams takes them the other way round.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class CancelTicketParams extends SignedParamsRequest {

    //用户id
    public String accountID;

    //门店ID
    public String storeID;

    //商户ID
    public String merchantID;

    public CancelTicketParams(String accountID, String storeID, String merchantID) {

        this.accountID = accountID;

        this.storeID = storeID;

        this.merchantID = merchantID;
    }
}
