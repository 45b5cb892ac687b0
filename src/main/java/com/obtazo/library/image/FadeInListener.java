/*
 * Animator listener whose end callback puts the bitmap on the view when the view's tag still
 * matches. It then fades the view in from alpha 0 to 1 over 200 ms; the other callbacks do
 * nothing.
 */
package com.obtazo.library.image;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.widget.ImageView;

class FadeInListener implements Animator.AnimatorListener {

    final DisplayTask owner;
    private final ImageView view;
    private final String tag;
    private final Bitmap bitmap;

    FadeInListener(DisplayTask owner, ImageView view, String tag, Bitmap bitmap) {
        this.owner = owner;
        this.view = view;
        this.tag = tag;
        this.bitmap = bitmap;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // only show the bitmap if the view still belongs to the same image
        if (view.getTag(com.obtazo.library.R.id.image_download_tag_id) != null && view.getTag(com.obtazo.library.R.id.image_download_tag_id).equals(tag)) {
            view.setImageBitmap(bitmap);
        }
        // The fade runs even when the tag no longer matches, so the view's alpha returns to 1
        // either way.
        final ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        oa.setDuration(200);
        oa.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
