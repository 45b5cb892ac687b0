/*
 * Handles the result of a server clear request: success shows a long toast, empties the adapter
 * and starts a ClearThread to wipe the local cache for the list's type. Error, finish and loaded
 * results are ignored.
 */
package com.cyreren.client.view;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;

class ClearListener implements LoadCallback<Boolean> {
    final MessageListView listView;

    ClearListener(MessageListView listView) {
        this.listView = listView;
    }

    @Override
    public void onError(String message, int code) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onLoaded(Boolean result) {
    }

    @Override
    public void onSuccess(Boolean result) {
        ToastUtil.showLong("清空完成");
        this.listView.adapter.clearItems();
        new ClearThread(this).start();
    }
}
