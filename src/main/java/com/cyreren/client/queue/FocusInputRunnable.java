/*
 * Shows the soft keyboard for one input; StoreQueueFragment posts it to that input so it runs
 * after the party-size dialog is shown.
 */
package com.cyreren.client.queue;

import android.widget.EditText;

import com.cyreren.client.beacon.InputUtils;

class FocusInputRunnable implements Runnable {
	final StoreQueueFragment owner;
	final EditText input;

	FocusInputRunnable(StoreQueueFragment owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void run() {
		InputUtils.showKeyboard(input);
	}
}
