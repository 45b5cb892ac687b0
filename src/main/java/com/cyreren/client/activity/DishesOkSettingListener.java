/*
 * Confirm handler that starts SettingUpActivity from DishesOkActivity and returns false, whereas
 * the submit listener returns true for blank input.
 */
package com.cyreren.client.activity;

import android.content.Intent;

import com.cyreren.client.dialog.ConfirmListener;

class DishesOkSettingListener implements ConfirmListener {
    final DishesOkActivity activity;

    DishesOkSettingListener(DishesOkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConfirm() {
        activity.startActivity(new Intent(activity, SettingUpActivity.class));
        return false;
    }
}
