/*
 * Carries the account ID and ticket number for DeleteTicket. Both are stored unchanged.
 */
package com.cyreren.client.api.request;

import com.cyreren.client.abs.SignedParamsRequest;

public final class DeleteTicketParams extends SignedParamsRequest {


    public String accountID;
    public String ticketNumber;


    public DeleteTicketParams(String accountID, String ticketNumber) {
        this.accountID = accountID;
        this.ticketNumber = ticketNumber;
    }
}
