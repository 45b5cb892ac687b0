/*
 * Posted through HandlerUtil by PageLoadThread to show the owner's loading UI.
 */
package com.obtazo.library.base;

class ReloadInBackgroundRunnable implements Runnable {

	final PageLoadThread thread;
	
	ReloadInBackgroundRunnable(PageLoadThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.owner.showLoading();
	}
}
