package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;

/**
 * Closes the reminder screen once the changed settings are saved. After a failed save the next
 * back press closes it without saving.
 */
class RemindExitCallback implements LoadCallback<Boolean> {
	final QueueRemindActivity activity;

	RemindExitCallback(QueueRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Boolean result) {
		activity.finish();
	}

	@Override
	public void onError(String message, int code) {
		activity.pendingFinish = true;
	}

	@Override
	public void onLoaded(Boolean result) {
	}

	@Override
	public void onFinish() {
	}
}
