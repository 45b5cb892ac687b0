/*
 * Holds the account ID and the attentionIDS string for BatchUnAttentionMerchant. Both are stored
 * exactly as passed.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class BatchUnAttentionMerchantParams extends SignedParamsRequest {
    public String accountID;
    public String attentionIDS;


    public BatchUnAttentionMerchantParams(String accountID, String attentionIDS) {
        this.accountID = accountID;
        this.attentionIDS = attentionIDS;

    }
}
