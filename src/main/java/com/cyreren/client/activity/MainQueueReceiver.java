/*
 * Broadcast receiver for the main screen. "receive_message" marks the message indicator selected,
 * and "cancel_queue" clears the queue reminder's number when its store matches; other actions are
 * ignored.
 */
package com.cyreren.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainQueueReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainQueueReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("receive_message".equals(action)) {
            activity.msgIndicator.setSelected(true);
        } else if ("cancel_queue".equals(action)) {
            // A cancel_queue intent must carry a storeId extra, or this call throws on null.
            if (intent.getStringExtra("storeId").equals(activity.queueRemindView.getStoreID())) {
                activity.queueRemindView.setQueueNumber(null);
            }
        }
    }
}
