/*
 * Passes the queue ticket to onStoreBindChanged on success, or null when no account is signed in
 * or the ticket's store is 0.
 */
package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.model.QueueTicket;

class MainStoreCallback implements LoadCallback<QueueTicket> {
    final MainActivity activity;

    MainStoreCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(QueueTicket result) {
    }

    @Override
    public void onError(String error, int code) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(QueueTicket ticket) {
        // StoreID must be numeric: "0" gives null, "12" passes the ticket, and "abc" throws.
        if (activity.account != null && Integer.parseInt(ticket.StoreID) != 0) {
            activity.onStoreBindChanged(ticket);
        } else {
            activity.onStoreBindChanged(null);
        }
    }
}
