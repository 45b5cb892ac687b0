/*
 * Reloads the queue list from page 1 when city_changed arrives, keeping the current loader and
 * filters.
 */
package com.cyreren.client.queue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 城市改变的广播接者
 */
final class QueueReceiver extends BroadcastReceiver {
    final QueueFragment queueFragment;

    QueueReceiver(QueueFragment queueFragment) {
        this.queueFragment = queueFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("city_changed".equals(action)) {
            queueFragment.requestData(false);// 更新城市即直接更新排队界面
        }
    }
}
