/*
 * Parameters for the IsMobileValid call, holding only the mobile number to check.
 */
package com.cyreren.client.task.account;

import com.cyreren.client.abs.SignedParamsRequest;

public final class MobileValidRequest extends SignedParamsRequest {
    public String mobile;

    public MobileValidRequest(String mobile) {
        super();
        this.mobile = mobile;
    }
}
