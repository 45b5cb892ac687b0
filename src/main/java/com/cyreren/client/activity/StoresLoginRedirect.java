/*
 * Confirm handler that opens the login screen from the store details screen and returns false,
 * like MainLoginRedirect but without recording a view.
 */
package com.cyreren.client.activity;

import android.content.Intent;

import com.cyreren.client.dialog.ConfirmListener;

class StoresLoginRedirect implements ConfirmListener {
    final StoresDetailsActivity activity;

    StoresLoginRedirect(StoresDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConfirm() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }
}
