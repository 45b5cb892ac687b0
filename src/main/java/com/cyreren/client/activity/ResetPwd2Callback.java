package com.cyreren.client.activity;

import android.content.Intent;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;

/**
 * A verified code replaces step 2 with step 3, which sends the phone and code with the new
 * password. A refused code is shown with the server's message.
 */
class ResetPwd2Callback implements LoadCallback<Boolean> {
    final ResetPwd2Activity activity;

    ResetPwd2Callback(ResetPwd2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean data) {
        Intent intent = new Intent(activity, FinishResetActivity.class);
        intent.putExtra("phone", activity.phone);
        intent.putExtra("verifyCode", activity.verifyCode);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(String message, int code) {
        ToastUtil.show(message);
    }

    @Override
    public void onLoaded(Boolean data) {
    }

    @Override
    public void onFinish() {
    }
}
