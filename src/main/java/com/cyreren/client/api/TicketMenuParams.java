/*
 * Parameters linking a customer menu to a ticket at a store; every identifier is passed as a
 * string.
 */
package com.cyreren.client.api;

import com.cyreren.client.abs.SignedParamsRequest;

public final class TicketMenuParams extends SignedParamsRequest {

    /**
     * Argument order is store, merchant, account, customer menu, then ticket number, which matches
     * field order.
     */
    public TicketMenuParams(String storeID, String merchantID, String accountID, String customerMenuID, String ticketNumber) {
        super();
        this.storeID = storeID;
        this.merchantID = merchantID;
        this.accountID = accountID;
        this.customerMenuID = customerMenuID;
        this.ticketNumber = ticketNumber;
    }

    public String storeID;
    public String merchantID;
    public String accountID;
    public String customerMenuID;
    public String ticketNumber;
}
