package com.cyreren.client.activity;

import android.content.Intent;
import android.net.Uri;

import com.cyreren.client.dialog.ConfirmListener;

class PhoneCallConfirm implements ConfirmListener {
    final StoresDetailsActivity activity;

    PhoneCallConfirm(StoresDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the dialer with the store's number and closes the dialog.
     */
    @Override
    public boolean onConfirm() {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.store.telephone)));
        return false;
    }
}
