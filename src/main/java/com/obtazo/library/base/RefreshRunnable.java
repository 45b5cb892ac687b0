/*
 * Notifies the RequestTask's listeners, but only while its context is an Activity that is not
 * finishing.
 */
package com.obtazo.library.base;

import android.app.Activity;

class RefreshRunnable implements Runnable {

	final RequestTask loader;

	RefreshRunnable(RequestTask loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		Activity activity = (Activity) loader.getContext();
		if (activity != null && !activity.isFinishing()) {
			loader.notifyListeners();
		}
	}
}
