package com.cyreren.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "commit_menu": a menu was committed elsewhere, so the tickets and their menus are reloaded.
 */
final class MenuCommitReceiver extends BroadcastReceiver {
    final MyQueueActivity activity;

    MenuCommitReceiver(MyQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.requestQueue(false);
    }
}
