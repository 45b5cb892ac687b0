/*
 * Once, before the first draw, sizes the tab cursor to a third of the screen width and cancels
 * that draw so that layout runs again.
 */
package com.cyreren.client.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.obtazo.library.util.ScreenUtil;

class StoresDetailsLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    final StoresDetailsActivity activity;

    StoresDetailsLayoutListener(StoresDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so it runs for the first draw only.
        activity.cursor.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.cursorParams = (ViewGroup.MarginLayoutParams) activity.cursor.getLayoutParams();
        // E.g. a 1080-pixel screen gives 360; integer division drops any remainder.
        activity.cursorParams.width = ScreenUtil.getScreenWidth() / 3;
        activity.cursor.requestLayout();
        return false;
    }
}
