/*
 * Delivers an error message and code to the RequestTask, dropping them when the context Activity
 * is gone or finishing; the context must be an Activity.
 */
package com.obtazo.library.base;

import android.app.Activity;

class ShowErrorRunnable implements Runnable {

	private final int errorCode;
	private final String message;
	final RequestTask loader;

	ShowErrorRunnable(RequestTask loader, String message,
			int errorCode) {
		this.loader = loader;
		this.message = message;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		Activity activity = (Activity) loader.getContext();
		if (activity != null && !activity.isFinishing()) {
			loader.deliverError(message, errorCode);
		}
	}
}
