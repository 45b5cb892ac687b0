/*
 * Confirm handler that starts LoginActivity from DishesOkActivity and returns false, whereas the
 * submit listener returns true for blank input.
 */
package com.cyreren.client.activity;

import android.content.Intent;

import com.cyreren.client.dialog.ConfirmListener;

class DishesOkLoginListener implements ConfirmListener {
    final DishesOkActivity activity;

    DishesOkLoginListener(DishesOkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConfirm() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }
}
