/*
 * On confirm, stores the clicked view in the main activity and opens the login screen, returning
 * false.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.view.View;

import com.cyreren.client.dialog.ConfirmListener;

class MainLoginRedirect implements ConfirmListener {
    final MainActivity activity;
    final View view;

    MainLoginRedirect(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onConfirm() {
        // Set before login starts, so the view is recorded first.
        activity.pendingClickView = view;
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }
}
