/*
 * Message request parameters for an account and a message type; the device identifier is filled in
 * during prepare.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;
import com.cyreren.client.application.MApplication;

public final class MessageParams extends SignedParamsRequest {
    public MessageParams(String accountID, MessageType type) {
        this.accountID = accountID;
        this.type = type;
    }

    /**
     * UDID is taken from MApplication.getMacAddress each time prepare runs, replacing any earlier
     * value.
     */
    @Override
    protected void prepare() {
        UDID = MApplication.getMacAddress();
    }

    public String accountID;
    public MessageType type;
    public String UDID;
}
