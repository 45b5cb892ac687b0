/*
 * After the server confirms a menu save, copies the screen's name, total price and item count into
 * its menu object and returns that object to the calling screen.
 */
package com.cyreren.client.activity;

import android.app.Activity;
import android.content.Intent;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;

class SaveMenuCallback implements LoadCallback<Boolean> {
    final MyMenuDetailActivity activity;

    SaveMenuCallback(MyMenuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Boolean result) {

    }

    @Override
    public void onError(String message, int code) {

    }

    @Override
    public void onSuccess(Boolean result) {
        activity.menu.customerMenuName = activity.menuName;

        activity.menu.totalPrice = activity.totalPrice;
        activity.menu.customerMenuCount = String.valueOf(activity.totalCount);

        ToastUtil.showLong("保存成功");
        Intent intent = new Intent();
        // The caller receives the updated menu under the "info" extra with RESULT_OK before this
        // screen closes.
        intent.putExtra("info", activity.menu);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onFinish() {

    }
}
