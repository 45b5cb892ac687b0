/*
 * Advances a RequestTask's progress by 3 every 100 ms while its loading dialog shows, until it
 * reaches 90, running the task itself on the UI thread after each step; from 0 that is 30 steps,
 * about 3 s.
 */
package com.obtazo.library.base;

import android.app.Activity;

class ProgressThread extends Thread {

	final RequestTask loader;

	ProgressThread(RequestTask loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		while (loader.loadingDialog.isShowing()
				&& loader.progress < 90) {
			loader.progress += 3;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Activity activity = (Activity) loader.getContext();
			if (activity != null && !activity.isFinishing()) {
				activity.runOnUiThread(loader);
			}
		}
	}
}
