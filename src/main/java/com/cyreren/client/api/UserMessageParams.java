/*
 * Paged message request parameters for an account and a message type; prepare fills UDID from
 * MApplication.getMacAddress.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.PagedRequest;
import com.cyreren.client.application.MApplication;

public final class UserMessageParams extends PagedRequest {
    public UserMessageParams(String accountID, MessageType type) {
        this.accountID = accountID;
        this.type = type;
    }

    /**
     * UDID is replaced on every prepare call, so a value set by a caller does not survive.
     */
    @Override
    protected void prepare() {
        UDID = MApplication.getMacAddress();
    }

    public MessageType type;
    public String accountID;
    public String UDID;
}
