/*
 * Login parameters: the mobile number, the password hashed in the constructor, a fixed device
 * type, and the push registration ID read during prepare.
 */
package com.cyreren.client.task.account;

import cn.jpush.android.api.JPushInterface;

import com.obtazo.library.util.FileHashUtil;
import com.cyreren.client.abs.SignedParamsRequest;
import com.cyreren.client.application.MApplication;

public final class LoginRequest extends SignedParamsRequest {
    public String mobile;
    public String password;
    public String registrationID;
    public int deviceType = 3;

    public LoginRequest(String mobile, String password) {
        super();
        this.mobile = mobile;
        // The password is hashed once here, so callers must pass the plain text and not an already
        // hashed value.
        this.password = FileHashUtil.hash(password);
    }

    @Override
    protected void prepare() {
        registrationID = JPushInterface.getRegistrationID(MApplication.getInstance());
    }
}
