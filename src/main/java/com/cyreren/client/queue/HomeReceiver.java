/*
 * Routes the home screen's three broadcasts to HomeFragment. A city change reloads the index with
 * a newly built task, a new message shows the indicator, and a login change refreshes the personal
 * icon. Other actions are ignored.
 */
package com.cyreren.client.queue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 城市、消息及登录状态变化时更新首页
 */
final class HomeReceiver extends BroadcastReceiver {
    final HomeFragment homeFragment;

    HomeReceiver(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("city_changed".equals(action)) {
            // Dropping the loader makes requestIndex build a new task instead of reusing the
            // old one.
            homeFragment.indexLoader = null;
            homeFragment.requestIndex();
        }else if("receive_message".equals(action)){
            // Shows the indicator directly; the saved flag is read only in onStart.
            homeFragment.pointView.setVisibility(View.VISIBLE);
        }else if("login_status_changed".equals(action)){
            homeFragment.refreshPersonalIcon();
        }
    }
}
