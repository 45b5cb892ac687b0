/*
 * Transparent dialog that shows the library's progress layout. The constructor passes a null
 * message, so its text line stays hidden.
 */
package com.obtazo.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obtazo.library.StyleIds;
import com.obtazo.library.WidgetLayoutIds;

public final class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context, StyleIds.transparent_dialog);
		setMessage(null);
	}

	/**
	 * Shows text1 only for a non-null message; null hides it with GONE.
	 */
	private void setMessage(String message) {
		setContentView(WidgetLayoutIds.progress);
		TextView text1 = (TextView) findViewById(android.R.id.text1);

		if (message != null) {
			text1.setText(message);
		} else {
			text1.setVisibility(View.GONE);
		}
	}
}
