package com.cyreren.client.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.beacon.InputUtils;
import com.cyreren.client.task.account.SetNewPasswordRequest;
import com.cyreren.client.task.account.SetNewPasswordTask;

class FinishResetClickListener implements View.OnClickListener, LoadCallback<Boolean> {
    final FinishResetActivity activity;

    FinishResetClickListener(FinishResetActivity activity) {
        this.activity = activity;
    }

    /**
     * Checks run in order: both fields filled, then equal, then valid per InputUtils. Only then is
     * the reset started. The toast, login screen and finish follow once the server has accepted it;
     * a refusal shows the server's message and the screen stays.
     */
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.password) || TextUtils.isEmpty(activity.confirmPassword)) {
            ToastUtil.show("密码不能为空");
        } else if (!activity.password.equals(activity.confirmPassword)) {
            ToastUtil.show("两次输入密码不一致请重新输入");
        } else if (!InputUtils.isValidPassword(activity.confirmPassword)) {
            ToastUtil.show("密码包含无效字符,或长度不符要求,请重新设置...");
        } else {
            SetNewPasswordTask task = new SetNewPasswordTask(activity, new SetNewPasswordRequest(activity.phone, activity.confirmPassword, activity.verifyCode));
            task.addListener(this);
            task.execute();
        }
    }

    @Override
    public void onSuccess(Boolean data) {
        ToastUtil.showLong("密码重置成功");
        Intent intent = new Intent(activity, LoginActivity.class);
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
