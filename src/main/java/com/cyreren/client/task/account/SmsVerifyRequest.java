/*
 * Parameters for the SmsVerify call: the mobile number and the verification code to check against
 * it.
 */
package com.cyreren.client.task.account;

import com.cyreren.client.abs.SignedParamsRequest;

public final class SmsVerifyRequest extends SignedParamsRequest {
    public String mobile;
    public String verifyCode;

    public SmsVerifyRequest(String mobile, String verifyCode) {
        super();
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }
}
