/*
 * Carries the account ID and the customerMenuIDS string for BatchDeleteMenus. The constructor
 * stores both values unchanged.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class BatchDeleteMenusParams extends SignedParamsRequest {
    public String accountID;
    public String customerMenuIDS;


    public BatchDeleteMenusParams(String accountID, String customerMenuIDS) {
        this.accountID = accountID;
        this.customerMenuIDS = customerMenuIDS;

    }
}
