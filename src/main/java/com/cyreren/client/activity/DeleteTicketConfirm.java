/*
 * Holds the screen and the pressed row's position. On confirm it reads that ticket from the
 * screen's queue adapter and sends a DeleteTicket request with the logged-in account id and the
 * ticket number.
 */
package com.cyreren.client.activity;

import com.cyreren.client.account.QueueTicket;
import com.cyreren.client.api.request.DeleteTicket;
import com.cyreren.client.api.request.DeleteTicketParams;
import com.cyreren.client.dialog.ConfirmListener;

import java.util.ArrayList;

/**
 * Confirm action of the long-press dialog: deletes the ticket at the pressed position.
 */
class DeleteTicketConfirm implements ConfirmListener {
    final MyQueueActivity activity;
    final int position;

    DeleteTicketConfirm(MyQueueActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onConfirm() {
        QueueTicket ticket = activity.queueAdapter.getItemAt(position);
        // The ticket is wrapped in a one-item list because RemoveItemsCallback takes a list of
        // removed tickets.
        ArrayList<QueueTicket> removed = new ArrayList<QueueTicket>();
        removed.add(ticket);
        new DeleteTicket(activity, new DeleteTicketParams(activity.userInfo.accountID, ticket.ticketNumber), new RemoveItemsCallback(activity, removed)).execute();
        // false lets the dialog close at once; the deletion finishes later in the callback.
        return false;
    }
}
