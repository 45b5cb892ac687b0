/*
 * Serves both as the step-1 button's click listener and as the callback of the number check it
 * starts. The trimmed number goes into ResetPswActivity.phone first, because onSuccess reads it
 * from there. It uses it to ask for the code and to pass it on to step 2.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.view.View;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.task.account.IsMobileValidTask;
import com.cyreren.client.task.account.MobileValidRequest;
import com.cyreren.client.task.account.SendVerificationCodeRequest;
import com.cyreren.client.task.account.SendVerificationCodeTask;

/**
 * Step 1 of the reset: the server checks the number; a valid one gets a verification code and
 * opens step 2 with it. The server's refusal is shown as is.
 */
class ResetPswClickListener implements View.OnClickListener, LoadCallback<Boolean> {
    final ResetPswActivity activity;

    ResetPswClickListener(ResetPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phone = activity.phoneEdit.getText().toString().trim();
        new IsMobileValidTask(activity, new MobileValidRequest(activity.phone), this).execute();
    }

    @Override
    public void onSuccess(Boolean data) {
        // The code request has no callback, and step 2 opens at once without waiting to learn
        // whether the code was sent.
        new SendVerificationCodeTask(activity, new SendVerificationCodeRequest(activity.phone)).execute();
        Intent intent = new Intent(activity, ResetPwd2Activity.class);
        intent.putExtra("phone", activity.phone);
        activity.startActivity(intent);
    }

    @Override
    public void onError(String message, int code) {
        // The server's message is shown as is, and the screen stays on step 1.
        ToastUtil.show(message);
    }

    @Override
    public void onLoaded(Boolean data) {
    }

    @Override
    public void onFinish() {
    }
}
