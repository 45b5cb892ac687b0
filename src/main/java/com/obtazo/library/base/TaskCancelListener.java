/*
 * Dialog cancel listener that cancels the request task when its loading dialog is cancelled.
 */
package com.obtazo.library.base;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {

	final RequestTask task;

	TaskCancelListener(RequestTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel();
	}
}
