package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

/**
 * Holds the account, merchant and store IDs for UnAttentionMerchant. The constructor takes
 * merchantID before storeID, the reverse of CancelTicketParams.
 */
public final class UnAttentionMerchantParams extends SignedParamsRequest {
    public String accountID;
    public String merchantID;
    public String storeID;


    public UnAttentionMerchantParams(String accountID, String merchantID, String storeID) {
        this.accountID = accountID;
        this.merchantID = merchantID;
        this.storeID = storeID;

    }
}
