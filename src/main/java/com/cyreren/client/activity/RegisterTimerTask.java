package com.cyreren.client.activity;

import java.util.TimerTask;

/**
 * One countdown tick: RegisterActivity.run changes the button, so it runs on the UI thread.
 */
class RegisterTimerTask extends TimerTask {
    final RegisterActivity activity;

    RegisterTimerTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity);
    }
}
