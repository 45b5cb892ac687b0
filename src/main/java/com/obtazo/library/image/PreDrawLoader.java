/*
 * One-shot pre-draw listener that ImageLoader registers while a view has zero width: on the first
 * pre-draw it unregisters itself and reruns loadWithSize, now with the laid-out size. Returning
 * false cancels that frame's draw.
 */
package com.obtazo.library.image;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.obtazo.library.callback.ImageCallback;

class PreDrawLoader implements ViewTreeObserver.OnPreDrawListener {

    private final String url;

    /**
     * Holds the defaultRes ImageLoader passes in, and is handed back as defaultRes.
     */
    private final int width;

    private final ImageCallback callback;

    private final boolean animate;

    private final ImageView imageView;

    PreDrawLoader(ImageView imageView, String url, int width,
                  ImageCallback callback, boolean animate) {
        this.imageView = imageView;
        this.url = url;
        this.width = width;
        this.callback = callback;
        this.animate = animate;
    }

    @Override
    public boolean onPreDraw() {
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        ImageLoader.loadWithSize(imageView, url, width, callback, animate);
        return false;
    }

}
