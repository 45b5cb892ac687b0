/*
 * Handles the result of a cancel-ticket request started from a MyQueueAdapter row. Only onSuccess
 * acts: it marks the ticket cancelled, broadcasts the change and refreshes the adapter. The
 * Boolean result is not inspected.
 */
package com.cyreren.client.adapter;

import android.content.Intent;
import android.view.View;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.account.QueueTicket;

class CancelQueueCallback implements LoadCallback<Boolean> {

    final MyQueueAdapter adapter;
    final QueueTicket item;
    final View view;

    CancelQueueCallback(MyQueueAdapter adapter, QueueTicket item, View view) {
        this.adapter = adapter;
        this.item = item;
        this.view = view;
    }

    public void onCancelFinished(Boolean result) {
    }

    // 标记为已取消并广播通知
    public void cancelQueue(Boolean result){
        // MyQueueAdapter.getView turns this status into the "已取消" label and disables the row's
        // actions, and receivers of the "cancel_queue" broadcast get the storeId extra.
        item.ticketStatus = "取消排队";
        Intent closeIntent = new Intent();
        closeIntent.putExtra("storeId",item.storeId);
        closeIntent.setAction("cancel_queue");
        view.getContext().sendBroadcast(closeIntent);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Boolean result) {
        this.cancelQueue(result);
    }

    @Override
    public void onError(String msg, int code) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onLoaded(Boolean result) {
        this.onCancelFinished(result);
    }
}
