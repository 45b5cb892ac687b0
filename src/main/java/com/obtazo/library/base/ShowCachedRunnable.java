/*
 * Delivers a loaded or cached result to the RequestTask, dropping it when the context Activity is
 * gone or finishing. The context must be an Activity for the cast to hold; fromCache passes
 * through unchanged.
 */
package com.obtazo.library.base;

import android.app.Activity;

import java.io.Serializable;

class ShowCachedRunnable implements Runnable {

	private final Serializable data;
	private final boolean fromCache;
	final RequestTask loader;

	ShowCachedRunnable(RequestTask loader, Serializable data,
			boolean fromCache) {
		this.loader = loader;
		this.data = data;
		this.fromCache = fromCache;
	}

	@Override
	public void run() {
		Activity activity = (Activity) loader.getContext();
		if (activity != null && !activity.isFinishing()) {
			loader.deliverResult(data, fromCache);
		}
	}
}
