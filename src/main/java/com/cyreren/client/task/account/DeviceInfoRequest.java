/*
 * Request parameters holding only the device identifier, which prepare fills from
 * MApplication.getMacAddress; RegistTask uses it.
 */
package com.cyreren.client.task.account;

import com.cyreren.client.abs.SignedParamsRequest;
import com.cyreren.client.application.MApplication;

public final class DeviceInfoRequest extends SignedParamsRequest {
    public String UDID;

    @Override
    protected void prepare() {
        UDID = MApplication.getMacAddress();
    }
}
