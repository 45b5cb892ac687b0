/*
 * Run on the Activity's UI thread by PageLoadThread to show loading UI.
 */
package com.obtazo.library.base;

class ReloadOnUiRunnable implements Runnable {

	final PageLoadThread thread;
	
	ReloadOnUiRunnable(PageLoadThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.owner.showLoading();
	}
}
