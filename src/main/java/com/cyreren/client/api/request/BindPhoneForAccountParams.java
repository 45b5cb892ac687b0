/*
 * Bundles the account ID, mobile number and SMS code for BindPhoneForAccount. The constructor
 * stores the arguments in that same order.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class BindPhoneForAccountParams extends SignedParamsRequest {

    //用户 ID
    public String accountID;

    //手机号
    public String mobile;

    //短信验证码
    public String verifyCode;

    public BindPhoneForAccountParams(String accountID, String mobile, String verifyCode) {
        this.accountID = accountID;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }
}
