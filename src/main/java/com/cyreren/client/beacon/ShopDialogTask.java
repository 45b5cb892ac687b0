/*
 * Runnable posted by ShopBeaconManager that builds a BeaconDialog from the message's name,
 * description, logo and URL on the current activity, shows it, and schedules a DialogDismissTask
 * through HandlerUtil to close it 5000 ms later.
 */
package com.cyreren.client.beacon;

import android.app.Dialog;

import com.obtazo.library.util.HandlerUtil;
import com.cyreren.client.application.ActivityStackManager;
import com.cyreren.client.dialog.BeaconDialog;
import com.welranix.beacon.ShopNotiInfoMessage;

class ShopDialogTask implements Runnable {
    final ShopBeaconManager beaconManager;
    final ShopNotiInfoMessage message;

    ShopDialogTask(ShopBeaconManager beaconManager, ShopNotiInfoMessage message) {
        this.beaconManager = beaconManager;
        this.message = message;
    }

    @Override
    public void run() {
        // The current activity is read again when the task runs, not when ShopBeaconManager
        // checked for it before posting.
        final Dialog dialog = new BeaconDialog(ActivityStackManager
                .getInstance().getCurrentBaseActivity(),
                message.getActivityName(),
                message.getActivityDescribe(),
                message.getActivityLogo(),
                message.getActivityURL());
        dialog.show();
        HandlerUtil
                .postDelayed(new DialogDismissTask(this, dialog), 5000L);
    }

}
