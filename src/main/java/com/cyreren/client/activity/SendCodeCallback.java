package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;

import java.util.Timer;

/**
 * Once the code is sent, starts the 60 second countdown that RegisterActivity.run renders once a
 * second. A failed send shows the task's own message and starts nothing.
 */
class SendCodeCallback implements LoadCallback<Boolean> {
    final RegisterActivity activity;

    SendCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean data) {
        activity.countdown = 60;
        activity.timer = new Timer();
        activity.timer.schedule(new RegisterTimerTask(activity), 0, 1000);
    }

    @Override
    public void onError(String message, int code) {
    }

    @Override
    public void onLoaded(Boolean data) {
    }

    @Override
    public void onFinish() {
    }
}
