/*
 * Waits, then restarts the RequestTask's load if retries are still enabled and its LoadTask was
 * not cancelled.
 */
package com.obtazo.library.base;

class RetryThread extends Thread {

	final RequestTask loader;

	RetryThread(RequestTask loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		try {
			// The wait doubles each time: a count of 1 becomes 2 (2000 ms), then 4 (4000 ms).
			loader.retryCount *= 2;
			Thread.sleep(loader.retryCount * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (loader.retryEnabled && !loader.callable.cancelled) {
			loader.startTask(loader.callable.retry, true);
		}
	}
}
