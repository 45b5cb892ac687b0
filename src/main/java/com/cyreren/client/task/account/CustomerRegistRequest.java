/*
 * Carries the registration form fields for the CustomerRegist call. The push registration ID is
 * filled in by prepare, not by the constructor.
 */
package com.cyreren.client.task.account;

import cn.jpush.android.api.JPushInterface;

import com.cyreren.client.abs.SignedParamsRequest;
import com.cyreren.client.application.MApplication;

public final class CustomerRegistRequest extends SignedParamsRequest {
    public String mobile;
    public String password;
    public String verifyCode;
    /**
     * Fixed device type value; LoginRequest uses the same value.
     */
    public int deviceType = 3;
    public String registrationID;
    public int source;

    public CustomerRegistRequest(String mobile, String password, String verifyCode, int source) {
        super();
        this.mobile = mobile;
        this.password = password;
        this.verifyCode = verifyCode;
        this.verifyCode = verifyCode;
        this.source = source;
    }

    @Override
    protected void prepare() {
        registrationID = JPushInterface.getRegistrationID(MApplication.getInstance());
    }
}
