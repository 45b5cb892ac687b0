/*
 * Handles the reply to a menu-list load for the queue screen. A non-empty list fills the menu
 * adapter, opens the menu dialog unless this was a refresh, and records which merchant and store
 * the list came from.
 */
package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.account.OrderDetail;

import java.util.ArrayList;

class LoadMenuCallback implements LoadCallback<ArrayList<OrderDetail>> {
    final MyQueueActivity activity;
    final boolean refresh;
    final String merchantId;
    final String storeId;

    LoadMenuCallback(MyQueueActivity activity, boolean refresh, String merchantId, String storeId) {
        this.activity = activity;
        this.refresh = refresh;
        this.merchantId = merchantId;
        this.storeId = storeId;
    }

    @Override
    public void onSuccess(ArrayList<OrderDetail> result) {
        // An empty list only shows a toast, and the adapter and the last merchant and store ids
        // stay unchanged.
        if (result.size() > 0) {
            activity.menuAdapter.setItems(result);
            if (!refresh) activity.menuDialog.show();
            activity.lastMerchantId = merchantId;
            activity.lastStoreId = storeId;
        } else ToastUtil.show("您还没有菜单,快去点菜吧");
    }

    @Override
    public void onLoaded(ArrayList<OrderDetail> result) {

    }

    @Override
    public void onError(String message, int code) {

    }

    @Override
    public void onFinish() {

    }
}
