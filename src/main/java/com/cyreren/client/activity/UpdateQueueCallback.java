/*
 * Handles the server's reply to linking a queue ticket to a menu. On success the ticket's menu
 * record takes the chosen name and ids and the queue list is redrawn; on failure the server's
 * message is shown.
 */
package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.account.QueueTicket;

class UpdateQueueCallback implements LoadCallback<String> {
    final MyQueueActivity activity;
    final QueueTicket ticket;
    final String menuName;
    final String merchantId;
    final String storeId;
    final String menuId;

    UpdateQueueCallback(MyQueueActivity activity, QueueTicket ticket, String menuName, String merchantId, String storeId, String menuId) {
        this.activity = activity;
        this.ticket = ticket;
        this.menuName = menuName;
        this.merchantId = merchantId;
        this.storeId = storeId;
        this.menuId = menuId;
    }

    @Override
    public void onLoaded(String result) {

    }

    @Override
    public void onSuccess(String result) {
        // The string result is not read. The new values come from the constructor, so the ticket
        // changes only once the server has accepted them.
        ticket.customerMenu.customerMenuName = menuName;
        ticket.customerMenu.merchantId = merchantId;
        ticket.customerMenu.storeId = storeId;
        ticket.customerMenu.customerMenuId = menuId;
        activity.queueAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String message, int code) {
        ToastUtil.show(message);
    }

    @Override
    public void onFinish() {

    }
}
