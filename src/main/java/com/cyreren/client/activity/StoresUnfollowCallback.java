/*
 * Reverse of StoresFollowCallback: on success it shows a toast, restores the btn_collection
 * background and sets collected to false; loaded, error and finish do nothing.
 */
package com.cyreren.client.activity;

import com.cyreren.client.R;
import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;

class StoresUnfollowCallback implements LoadCallback<String> {
    final StoresDetailsActivity activity;

    StoresUnfollowCallback(StoresDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(String result) {
    }

    @Override
    public void onError(String error, int code) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String result) {
        ToastUtil.showLong("取消关注成功");
        activity.collectImage.setBackgroundResource(R.drawable.btn_collection);
        // Kept in step with the button image.
        activity.collected = false;
    }
}
