package com.obtazo.library.callback;

import android.view.View;

/**
 * Receives a view's new width and height together with the previous ones.
 */
public interface OnSizeChangedListener {
	void onSizeChanged(View view, int w, int h, int oldw, int oldh);
}
