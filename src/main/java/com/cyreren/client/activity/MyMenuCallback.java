package com.cyreren.client.activity;

import com.cyreren.client.R;
import com.obtazo.library.callback.LoadCallback;

class MyMenuCallback implements LoadCallback<Boolean> {
    final MyMenuActivity activity;

    MyMenuCallback(MyMenuActivity activity) {
        this.activity = activity;
    }

    public void onMenuResult(Boolean result) {
    }

    @Override
    public void onSuccess(Boolean result) {
        refreshMenuEmpty(result);
    }

    @Override
    public void onError(String error, int code) {
    }

    @Override
    public void onFinish() {
    }

    /**
     * result is unused. The deleted menus leave activity.menus, and emptiness is read from it. An
     * empty list resets edit mode, restores the edit label and sets normalMode.
     */
    public void refreshMenuEmpty(Boolean result) {
        activity.menus.removeAll(activity.adapter.selectedItems);
        if (activity.menus.size() == 0) {
            activity.resetEditMode();
            activity.setRightTitle(R.string.edit);
            activity.normalMode = true;
        }
        // 更新列表
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaded(Boolean result) {
        onMenuResult(result);
    }
}
