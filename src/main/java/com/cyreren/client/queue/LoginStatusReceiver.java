/*
 * Reacts to the login_status_changed broadcast. If the web fragment is resumed, it reloads the
 * fragment now. Otherwise it flags a pending load for later.
 */
package com.cyreren.client.queue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginStatusReceiver extends BroadcastReceiver {
	final WebFragment fragment;
	LoginStatusReceiver(WebFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("login_status_changed".equals(intent.getAction())) {
			if (fragment.isResumed()) {
				fragment.lazyLoad();
			}else{
				fragment.setPendingLoad(true);
			}
		}
	}
}
