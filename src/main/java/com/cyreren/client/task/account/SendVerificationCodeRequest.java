/*
 * Parameters for the SendVerificationCode call, holding only the mobile number that should receive
 * the code.
 */
package com.cyreren.client.task.account;

import com.cyreren.client.abs.SignedParamsRequest;

public final class SendVerificationCodeRequest extends SignedParamsRequest {
    public String mobile;

    public SendVerificationCodeRequest(String mobile) {
        super();
        this.mobile = mobile;
    }
}
