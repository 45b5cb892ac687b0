package com.cyreren.client.activity;

import android.content.Intent;
import android.view.View;

import com.cyreren.client.dialog.ConfirmListener;

class LoginRedirectConfirm implements ConfirmListener {
    final SettingUpActivity activity;
    final View view;

    LoginRedirectConfirm(SettingUpActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The tapped row is kept so onStart replays it once the login is done; null replays nothing.
     */
    @Override
    public boolean onConfirm() {
        activity.pendingView = view;
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }
}
