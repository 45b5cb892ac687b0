package com.obtazo.library.callback;

import android.view.View;

/**
 * Receives a view's new and old horizontal and vertical scroll offsets.
 */
public interface OnScrollChangedListener {
	void onScrollChanged(View view, int l, int t, int oldl, int oldt);
}
