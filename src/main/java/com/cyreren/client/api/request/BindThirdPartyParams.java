/*
 * Carries the third-party user info string, its source and the account ID for BindThirdParty. The
 * constructor argument order differs from the field order used elsewhere, since accountID comes
 * last.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class BindThirdPartyParams extends SignedParamsRequest {


    //第三方登录返回用户信息
    public String thirdUserInfo;

    //第三方来源
    public String source;

    //用户ID
    public String accountID;


    public BindThirdPartyParams(String thirdUserInfo, String source, String accountID) {

        this.thirdUserInfo = thirdUserInfo;
        this.source = source;
        this.accountID = accountID;
    }
}
