/*
 * Starts LoadingActivity from the application context. FLAG_ACTIVITY_NEW_TASK is required because
 * Android rejects a start from a non-activity context without it.
 */
package com.cyreren.client.application;

import android.content.Intent;

import com.cyreren.client.activity.LoadingActivity;

class RestartLoadingRunnable implements Runnable {
    final ActivityStackManager manager;

    RestartLoadingRunnable(ActivityStackManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        MApplication.getInstance().startActivity(new Intent(MApplication.getInstance(), LoadingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
