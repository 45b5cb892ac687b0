package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.account.QueueTicket;

class UpdateQueueCallback implements LoadCallback<String> {
    final MyQueueActivity activity;
    final QueueTicket queueItem;
    final String itemName;
    final String itemRemark;
    final String itemContact;
    final String itemPrice;

    UpdateQueueCallback(MyQueueActivity activity, QueueTicket queueItem, String itemName, String itemRemark, String itemContact, String itemPrice) {
        this.activity = activity;
        this.queueItem = queueItem;
        this.itemName = itemName;
        this.itemRemark = itemRemark;
        this.itemContact = itemContact;
        this.itemPrice = itemPrice;
    }

    @Override
    public void onLoaded(String result) {

    }

    @Override
    public void onSuccess(String result) {
        queueItem.customerMenu.customerMenuName = itemName;
        queueItem.customerMenu.merchantId = itemRemark;
        queueItem.customerMenu.storeId = itemContact;
        queueItem.customerMenu.customerMenuId = itemPrice;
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
