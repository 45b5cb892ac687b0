/*
 * Scroller that runs every scroll for its fixed duration field, ignoring any duration a caller
 * passes.
 */
package com.obtazo.library.widget;

import android.content.Context;
import android.widget.Scroller;

public final class FlingScroller extends Scroller {

	/**
	 * Milliseconds; read when each scroll starts, so a change affects only later scrolls.
	 */
	public int	duration	= 400;

	public FlingScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Ignore received duration, use fixed one instead
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
