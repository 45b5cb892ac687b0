package com.obtazo.library.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told when a view starts waiting for its image and, on the UI thread, when the bitmap is ready;
 * onLoadComplete then shows the bitmap itself.
 */
public interface ImageCallback {
	void onLoadStart();

	void onLoadComplete(ImageView view, Bitmap bitmap);
}
