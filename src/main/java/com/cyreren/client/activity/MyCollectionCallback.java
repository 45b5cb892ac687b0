package com.cyreren.client.activity;

import com.cyreren.client.R;
import com.obtazo.library.callback.LoadCallback;

class MyCollectionCallback implements LoadCallback<Boolean> {
    final MyCollectionActivity activity;

    MyCollectionCallback(MyCollectionActivity activity) {
        this.activity = activity;
    }

    public void onCollectionResult(Boolean result) {
    }

    @Override
    public void onSuccess(Boolean result) {
        refreshCollectionEmpty(result);
    }

    @Override
    public void onError(String error, int code) {
    }

    @Override
    public void onFinish() {
    }

    /**
     * result is unused. The unfollowed stores leave activity.stores, and emptiness is read from it.
     * An empty list shows the empty view, resets the edit label and sets isNormalMode.
     */
    public void refreshCollectionEmpty(Boolean result) {
        activity.stores.removeAll(activity.adapter.getSelectedItems());
        if (activity.stores.size() == 0) {
            activity.showEmptyView();
            activity.setRightTitle(R.string.edit);
            activity.isNormalMode = true;
        }
        // 更新列表
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaded(Boolean result) {
        onCollectionResult(result);
    }
}
