/*
 * Horizontal scroller whose LinearLayout child holds a menu pane and a screen-wide content pane,
 * resting at scroll 0, where the menu is in view, or at menuWidth, where the content fills the
 * screen. onMeasure sizes both panes once from the screen width, and onLayout starts at menuWidth.
 * Touches reach a GestureDetector first: flings and right-side taps snap to an end, a released
 * drag settles to the nearer end, and each scroll change rescales and fades both panes.
 */
package com.cyreren.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.cyreren.client.ViewStyleables;
import com.nineoldandroids.view.ViewHelper;

public final class SlidingMenu extends HorizontalScrollView implements
        android.view.GestureDetector.OnGestureListener {

    private SlideListener slideListener;
    /**
     * menuWidth is screen width minus menuOffset; snapThreshold is half of it, the point that
     * decides which end a release or toggle goes to. Both stay 0 until the first onMeasure.
     */
    private int menuWidth, snapThreshold, screenWidth;
    private GestureDetector gestureDetector;
    private boolean initialized;
    private LinearLayout container;
    private ViewGroup menuView, contentView;
    /**
     * The field default is 10 px; when the styled attribute is present without a value, the
     * fallback is 10 dip.
     */
    private int menuOffset = 10;// menu离右侧宽度,单位px

    public SlidingMenu(Context context) {
        this(context, null);
        initGestureDetector();
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initGestureDetector();
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
        // 获取样式
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                ViewStyleables.SlidingMenu, defStyle, 0);
        // Only attribute index 0 is read; its dip fallback scales with density, e.g. 30 px at
        // density 3.
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    menuOffset = typedArray.getDimensionPixelSize(attr, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                    context.getResources().getDisplayMetrics()));

                    break;
            }
        }
        typedArray.recycle();

        // 获取屏幕宽度
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Read once here; onMeasure derives the pane widths from it rather than from the measure
        // spec.
        screenWidth = outMetrics.widthPixels;

    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), this);
    }

    /**
     * Snaps the scroll position to the nearer end.
     */
    private boolean settleScroll() {
        // Past the midpoint goes to menuWidth, before it to 0, and exactly at the midpoint the
        // first test wins. Checked case by case, every path returns true, since only an end
        // position passes both tests: with threshold 525, scroll 600 opens, 400 closes and 1050
        // returns without scrolling.
        int scrollX = getScrollX();
        if (scrollX >= snapThreshold && scrollX != menuWidth) {
            openMenu();
            return true;
        }

        if (scrollX <= snapThreshold && scrollX != 0) {
            closeMenu();
            return true;
        }

        boolean check = scrollX != 0 && scrollX != menuWidth;

        return !check;
    }

    /**
     * Smoothly scrolls to the left edge and notifies the listener.
     *
     * @return false if already at the left edge
     */
    public boolean closeMenu() {
        if (getScrollX() != 0) {
            smoothScrollTo(0, 0);
            // The listener hears the snap when the smooth scroll starts, not when it ends.
            if (slideListener != null) {
                slideListener.onMenuClosed();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Smoothly scrolls past the menu width and notifies the listener.
     *
     * @return false if already scrolled past the menu width
     */
    public boolean openMenu() {
        if (getScrollX() != menuWidth) {
            smoothScrollTo(menuWidth, 0);
            if (slideListener != null) {
                slideListener.onMenuOpened();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Before the midpoint it heads to menuWidth and returns true; otherwise it heads to 0 and
     * returns false, even when already at 0.
     */
    public boolean toggleMenu() {
        boolean toggle;

        if (getScrollX() < snapThreshold) {
            openMenu();
            toggle = true;
        } else {
            closeMenu();
            toggle = false;
        }

        return toggle;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Only mostly horizontal flings faster than 1000 px/s count: rightward from past the
        // midpoint goes to 0, leftward from before it goes to menuWidth, e.g. velocityX 1500 at
        // scroll 800 closes. Other flings return false.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            boolean fling = false;
            int curScrollX = getScrollX();

            if (velocityX > 1000) {

                if (curScrollX >= snapThreshold) {
                    closeMenu();
                    fling = true;
                }

            } else if (velocityX < -1000) {
                if (curScrollX < snapThreshold) {
                    openMenu();
                    fling = true;
                }

            }

            return fling;

        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean intercept = false;
        e.getAction();

        // At scroll 0, any touch right of menuWidth, on the strip beside the menu, is taken by
        // this view.
        if (getScrollX() == 0 && e.getX() > menuWidth) {
            intercept = true;
        } else {
            intercept = super.onInterceptTouchEvent(e);

            // When the scroller wants the gesture, the detector gets it first; if the detector
            // declines, the scroller still handles it and the event is intercepted anyway.
            if (intercept) {
                intercept = gestureDetector.onTouchEvent(e);
                if (!intercept) {
                    super.onTouchEvent(e);
                    intercept = true;
                }
            }
        }

        return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a changed layout, such as the first, resets the position, so a plain relayout keeps
        // the current scroll.
        if (changed) {
            scrollTo(menuWidth, 0);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs child 0 to be a LinearLayout whose children 0 and 1 are ViewGroups. Example: a
        // 1080 px screen with a 30 px offset gives menuWidth 1050 and snapThreshold 525.
        if (!initialized) {
            container = (LinearLayout) getChildAt(0);
            menuView = (ViewGroup) container.getChildAt(0);
            contentView = (ViewGroup) container.getChildAt(1);
            menuWidth = screenWidth - menuOffset;
            snapThreshold = menuWidth >> 1;
            menuView.getLayoutParams().width = menuWidth;
            contentView.getLayoutParams().width = screenWidth;
            initialized = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        // Returning false lets drags fall through to the scroller's own touch handling.
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // alpha is the scroll fraction: scroll 525 of 1050 gives 0.5, so the menu scales to 0.85,
        // moves 420 px and fades to 0.8, and the content scales to 0.85.
        float alpha = l * 1.0f / menuWidth;
        float menuScale = 1.0f - alpha * 0.3f;
        float contentScale = 0.7f + 0.3f * alpha;

        ViewHelper.setTranslationX(menuView, alpha * menuWidth * 0.8f);
        ViewHelper.setScaleX(menuView, menuScale);
        ViewHelper.setScaleY(menuView, menuScale);
        ViewHelper.setAlpha(menuView, 0.6f + 0.4f * (1.0f - alpha));


        // Content scales about its left edge at mid-height, keeping that edge in place.
        ViewHelper.setPivotX(contentView, 0.0f);
        ViewHelper.setPivotY(contentView, contentView.getHeight() / 2);
        ViewHelper.setScaleX(contentView, contentScale);
        ViewHelper.setScaleY(contentView, contentScale);


    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean tab = false;
        // Integer division comes first, e.g. 1050 / 4 * 3 = 786, so taps right of x 786 at or
        // before the midpoint go to menuWidth.
        if (getScrollX() <= snapThreshold && e.getX() > (menuWidth / 4 * 3)) {
            openMenu();
            tab = true;
        }
        return tab;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // A lift the detector declines is consumed after settleScroll, which always returns true,
        // so the scroller never sees it; other declined events go to the scroller, whose
        // exceptions are swallowed.
        if (!gestureDetector.onTouchEvent(event)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (settleScroll()) {
                        return true;
                    }
            }
            try {
                result = super.onTouchEvent(event);
            } catch (Exception e) {
            }
        } else {
            // A handled cancel settles to an end; a handled move updates the scroller's drag
            // state, but the old position is restored.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                settleScroll();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int scrollX = getScrollX();
                super.onTouchEvent(event);
                scrollTo(scrollX, 0);
            }
        }
        return result;
    }

    /**
     * Only one listener is kept; a new one replaces it, and null stops callbacks.
     */
    public void setOnSlideListener(SlideListener listener) {
        this.slideListener = listener;
    }

}
