package com.cyreren.client.adapter;

import android.view.ViewTreeObserver;

import com.obtazo.library.util.ScreenUtil;

/**
 * Runs once per inflated row and removes itself after the first pre-draw where the button has a
 * width.
 */
class QueuePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final QueueAdapter adapter;
	final QueueViewHolder holder;

	QueuePreDrawListener(QueueAdapter adapter, QueueViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	// Once the button layout is measured, the right layout fills the rest of
	// the screen width and this frame is skipped.
	@Override
	public boolean onPreDraw() {
		// A width of zero means layout has not run yet, so drawing continues and the listener
		// stays.
		boolean notMeasured = holder.buttonLayout.getWidth() <= 0;
		if (!notMeasured) {
			holder.buttonLayout.getViewTreeObserver().removeOnPreDrawListener(
					this);
			holder.rightLayout.setMinimumWidth(ScreenUtil.getScreenWidth()
					- holder.buttonLayout.getWidth());
		}
		return notMeasured;
	}
}
