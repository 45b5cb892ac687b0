/*
 * Reloads the nearby list from page 1 when city_changed arrives, keeping the existing loader and
 * filters, unlike HomeReceiver, which rebuilds its task.
 */
package com.cyreren.client.queue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 城市变化的广播接者
 * 
 */
final class NearReceiver extends BroadcastReceiver {
    final NearFragment nearFragment;

    NearReceiver(NearFragment nearFragment) {
        this.nearFragment = nearFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("city_changed".equals(action)) {
            nearFragment.requestData(false);// 更新城市即直接更新附近界面
        }
    }
}
