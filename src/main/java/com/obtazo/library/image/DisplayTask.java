/*
 * Runnable that applies one decoded bitmap to an ImageView; ImageLoader builds it and passes it to
 * HandlerUtil.post. It acts only while the view's finish tag is false and its id tag still equals
 * this url, so a view since rebound to another url ignores the stale result. It then marks the
 * view finished and either gives the bitmap to the callback or sets it itself, optionally with a
 * fade.
 */
package com.obtazo.library.image;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obtazo.library.WidgetIds;
import com.obtazo.library.callback.ImageCallback;

class DisplayTask implements Runnable {

    private final ImageView imageView;

    private final Bitmap bitmap;

    private final String url;

    private final ImageCallback callback;

    private final boolean animate;

    DisplayTask(ImageView imageView, String url, ImageCallback callback,
                Bitmap bitmap, boolean animate) {
        this.imageView = imageView;
        this.url = url;
        this.callback = callback;
        this.bitmap = bitmap;
        this.animate = animate;
    }

    @Override
    public void run() {
        // Requires the finish tag to hold a Boolean; prepareView sets it to false before any task
        // is posted, and unboxing an unset tag would throw.
        if (!(Boolean) imageView
                .getTag(WidgetIds.image_download_tag_finish)
                && imageView.getTag(WidgetIds.image_download_tag_id) != null
                && imageView.getTag(WidgetIds.image_download_tag_id).equals(
                url)) {
            // Set first, so a later task for the same url finds it true and does nothing.
            imageView.setTag(WidgetIds.image_download_tag_finish, true);
            if (callback != null) {
                // With a callback, placing the bitmap is left entirely to it; visibility and
                // fading are skipped.
                callback.onLoadComplete(imageView, bitmap);
            } else {
                if (imageView.getVisibility() != View.VISIBLE) {
                    imageView.setVisibility(View.VISIBLE);
                }
                if (animate && imageView.getAlpha() == 1) {
                    if (imageView.getDrawable() == null
                            && imageView.getBackground() == null) {
                        imageView.setImageBitmap(bitmap);
                        ObjectAnimator fadeIn = ObjectAnimator
                                .ofFloat(imageView, "alpha", 0f, 1f);
                        fadeIn.setDuration(400);
                        fadeIn.start();
                    } else {
                        // The view already shows a drawable or background, so it fades out over
                        // 200 ms and FadeInListener is attached to carry on once the fade-out
                        // ends.
                        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(
                                imageView, "alpha", 1f, 0f);
                        fadeOut.setDuration(200);
                        fadeOut.addListener(new FadeInListener(this,
                                imageView, url, bitmap));
                        fadeOut.start();
                    }
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

}
