package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.account.OrderDetail;

import java.util.ArrayList;

class LoadMenuCallback implements LoadCallback<ArrayList<OrderDetail>> {
    final MyQueueActivity activity;
    final boolean showLoading;
    final String queueId;
    final String queueName;

    LoadMenuCallback(MyQueueActivity activity, boolean showLoading, String queueId, String queueName) {
        this.activity = activity;
        this.showLoading = showLoading;
        this.queueId = queueId;
        this.queueName = queueName;
    }

    @Override
    public void onSuccess(ArrayList<OrderDetail> result) {
        if (result.size() > 0) {
            activity.menuAdapter.setItems(result);
            if (!showLoading) activity.menuDialog.show();
            activity.lastPhone = queueId;
            activity.lastName = queueName;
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
