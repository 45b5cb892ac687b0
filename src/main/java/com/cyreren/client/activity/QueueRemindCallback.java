package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.model.QueueStatus;

/**
 * Shows the loaded reminder settings: the table count and the on/off state of the OK button.
 */
class QueueRemindCallback implements LoadCallback<QueueStatus> {
	final QueueRemindActivity activity;

	QueueRemindCallback(QueueRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(QueueStatus result) {
		activity.remindConfig = result;
		activity.numText.setText(result.queueCount);
		activity.okButton.setSelected(result.queueing);
	}

	@Override
	public void onError(String message, int code) {
	}

	@Override
	public void onLoaded(QueueStatus result) {
	}

	@Override
	public void onFinish() {
	}
}
