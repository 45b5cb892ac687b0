/*
 * Parameters for the newest-version query: the running app's version code and a fixed device type
 * value, sent through the signed-parameter request base.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;
import com.cyreren.client.application.MApplication;

public final class VersionRequest extends SignedParamsRequest {
    public int version;
    public String deviceType;

    public VersionRequest() {
        super();
        this.version = MApplication.versionCode;
        this.deviceType = "3";
    }
}
