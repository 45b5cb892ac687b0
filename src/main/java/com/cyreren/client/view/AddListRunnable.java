/*
 * Runs on the UI thread after a loader reads cached messages: adds them to the list adapter and
 * hides the loading indicator.
 */
package com.cyreren.client.view;

import android.app.Activity;

import java.util.List;

class AddListRunnable implements Runnable {
    final MessageLoadThread loader;
    final List messages;

    AddListRunnable(MessageLoadThread loader, List messages) {
        this.loader = loader;
        this.messages = messages;
    }

    @Override
    public void run() {
        // Skips the update when the Activity is finishing; the view's context must be an Activity
        // for this cast.
        if (!((Activity) this.loader.listView.getContext()).isFinishing()) {
            this.loader.listView.adapter.addItems(this.messages);
            this.loader.listView.hideLoading();
        }
    }
}
