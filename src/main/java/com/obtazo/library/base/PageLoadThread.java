/*
 * Background thread that starts one load for a RequestTask. It may first deliver a cached result,
 * and it replaces any earlier LoadTask. It then checks the network, shows loading UI and hands the
 * new LoadTask to TaskExecutor. It reads and writes the owner's shared fields (callable, running,
 * retry, waiting) directly.
 */
package com.obtazo.library.base;

import android.app.Activity;
import android.content.Context;

import com.obtazo.library.image.HttpHelper;
import com.obtazo.library.image.TaskExecutor;
import com.obtazo.library.util.HandlerUtil;
import com.obtazo.library.util.ToastUtil;

import java.io.Serializable;

class PageLoadThread extends Thread {
	private final boolean fromCache;
	private final boolean forceRefresh;
	final RequestTask owner;

	PageLoadThread(RequestTask oder, boolean fromCache,
			boolean forceRefresh) {
		this.owner = oder;
		this.fromCache = fromCache;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		boolean hasCache = false;
		final Context context = owner.getContext();
		if (context != null) {
			// First load: unless this run is a cache load, a cached result is delivered before the
			// network call, and a silent task stops there.
			if (owner.callable == null) {
				owner.callable = new LoadTask<>(owner);
				if (owner.cacheResult && !fromCache) {
					Serializable result = owner.loadCache();
					if (result != null) {
						hasCache = true;
						owner.handleResult(result, fromCache, true);
						if(owner.silent){
							owner.running = false;
							return;
						}
					}
				}
			} else {
				// A later load cancels the pending LoadTask before replacing it; forceRefresh
				// marks the new one waiting, which also suppresses the loading UI below.
				LoadTask<?> oldCallable = (LoadTask<?>) owner.callable;
				oldCallable.cancel();
				owner.callable = new LoadTask<>(owner);
				owner.callable.waiting = forceRefresh;
			}
			if (!HttpHelper.isNetworkAvailable()) {
				// Without network the error is reported only if no cache was shown; the toast also
				// needs showProgress.
				if (!hasCache) {
					if (owner.showProgress) {
						ToastUtil.show("网络异常，请确认是否联网");
					}
					owner.notifyError("网络异常，请确认是否联网", 0);
				}
				return;
			}

			// RetryThread passes this flag back to startTask as fromCache.
			owner.callable.retry = fromCache;
			if (owner.showProgress && !owner.callable.waiting && !fromCache) {
				// Loading UI runs on the Activity's UI thread, or through HandlerUtil for other
				// contexts.
				if(context instanceof Activity){
					if (!((Activity)context).isFinishing()) {
						((Activity)context).runOnUiThread(new ReloadOnUiRunnable(this));
					}
				}else{
					HandlerUtil.post(new ReloadInBackgroundRunnable(this));
				}
			}
			TaskExecutor.executeCached(owner.callable);
		}
	}	
}
