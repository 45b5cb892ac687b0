/*
 * Confirm action of the bind-phone prompt: opens SettingUpActivity and returns false.
 */
package com.cyreren.client.queue;

import android.content.Intent;

import com.cyreren.client.activity.SettingUpActivity;
import com.cyreren.client.dialog.ConfirmListener;

class SettingUpCallback implements ConfirmListener {
	final StoreQueueFragment owner;

	SettingUpCallback(StoreQueueFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onConfirm() {
		owner.startActivity(new Intent(owner.getActivity(), SettingUpActivity.class));
		return false;
	}

}
