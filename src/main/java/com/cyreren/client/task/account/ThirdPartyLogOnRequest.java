/*
 * Parameters for signing in with an external account: the user info string, source and device type
 * supplied by the caller, plus the push registration ID filled in by prepare.
 */
package com.cyreren.client.task.account;

import cn.jpush.android.api.JPushInterface;

import com.cyreren.client.abs.SignedParamsRequest;
import com.cyreren.client.application.MApplication;

public final class ThirdPartyLogOnRequest extends SignedParamsRequest {
    public String thirdUserInfo;
    public String source;
    public int deviceType;
    public String registrationID;

    public ThirdPartyLogOnRequest(String thirdUserInfo, String source, int deviceType) {
        super();
        this.thirdUserInfo = thirdUserInfo;
        this.source = source;
        this.deviceType = deviceType;
    }

    @Override
    protected void prepare() {
        // Read in prepare rather than in the constructor, in the same way as the other account
        // requests that carry this ID.
        registrationID = JPushInterface.getRegistrationID(MApplication.getInstance());
    }
}
