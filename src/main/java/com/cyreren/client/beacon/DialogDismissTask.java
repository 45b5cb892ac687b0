/*
 * Runnable that dismisses the dialog it holds when run; ShopDialogTask schedules it five seconds
 * after showing that dialog.
 */
package com.cyreren.client.beacon;

import android.app.Dialog;

class DialogDismissTask implements Runnable {
    final Dialog dialog;
    final ShopDialogTask shopTask;

    DialogDismissTask(ShopDialogTask shopTask, Dialog dialog) {
        this.shopTask = shopTask;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
