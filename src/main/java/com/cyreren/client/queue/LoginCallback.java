package com.cyreren.client.queue;

import android.content.Intent;

import com.cyreren.client.activity.LoginActivity;
import com.cyreren.client.dialog.ConfirmListener;

/**
 * Confirm action of the login prompt. After login, StoreQueueFragment.onStart replays the stored
 * click.
 */
class LoginCallback implements ConfirmListener {
	final StoreQueueFragment owner;

	LoginCallback(StoreQueueFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onConfirm() {
		owner.startActivity(new Intent(owner.getActivity(), LoginActivity.class));
		return false;
	}
}
