/*
 * Parameters for resetting a password: the mobile number, the new password exactly as the caller
 * passes it, and the verification code.
 */
package com.cyreren.client.task.account;

import com.cyreren.client.abs.SignedParamsRequest;

public final class SetNewPasswordRequest extends SignedParamsRequest {
    public String mobile;
    public String newpassword;
    public String verifyCode;

    public SetNewPasswordRequest(String mobile, String newpassword, String verifyCode) {
        super();
        this.mobile = mobile;
        this.newpassword = newpassword;
        this.verifyCode = verifyCode;
    }
}
