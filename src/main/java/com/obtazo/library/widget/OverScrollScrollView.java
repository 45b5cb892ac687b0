/*
 * A ScrollView whose drags and flings are driven by a GestureDetector and its own OverScroller, so
 * content can move past either end and then spring back. overScrollY holds the absolute scroll Y,
 * which may go below zero or beyond the content's last position, and onOverScrolled applies it.
 * ScrollView's own touch scrolling is turned off in overScrollBy. On release, or once an animation
 * ends with no finger down, scrollBackIfNeeded animates the position back into range over 400 ms.
 * The detector and scroller exist only while the view is attached to a window.
 */
package com.obtazo.library.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.obtazo.library.callback.OnScrollChangedListener;
import com.obtazo.library.util.ScreenUtil;

public final class OverScrollScrollView extends ScrollView implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;
    /**
     * Absolute scroll Y during a drag or animation: negative above the top, and above content
     * height minus view height past the bottom.
     */
    private float overScrollY;
    private OverScroller scroller;
    private OnScrollChangedListener scrollListener;
    /**
     * True between a down and an up or cancel; computeScroll pulls content back only when it is
     * false.
     */
    private boolean touching;

    public OverScrollScrollView(Context context) {
        super(context);
        init();
    }

    public OverScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverScrollScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFadingEdgeLength(0);
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    /**
     * Both checks are true when the content fits in the view.
     */
    private boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    private boolean isAtBottom() {
        return !canScrollVertically(1);
    }

    protected void scrollBackIfNeeded() {
        if (getChildCount() > 0) {
            // Example: a 1000 px view over 1500 px of content left at 560 is past the last
            // position, 500, so it scrolls by 1500 - 1000 - 560 = -60 to land at 500; a negative
            // position, or any position when the content fits, goes back to zero.
            if (overScrollY < 0) {
                scroller.startScroll(0, (int) overScrollY, 0, -(int) overScrollY, 400);
                invalidate();
            } else {
                int bottom = getHeight();
                View content = getChildAt(0);
                if (content.getHeight() > bottom) {
                    if (overScrollY + bottom > content.getHeight()) {
                        scroller.startScroll(0, (int) overScrollY, 0, content.getHeight() - bottom - (int) overScrollY, 400);
                        invalidate();
                    }
                } else {
                    scroller.startScroll(0, (int) overScrollY, 0, -(int) overScrollY, 400);
                    invalidate();
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        // Once an animation ends with no finger down, the position is checked again and pulled
        // into range if needed.
        if (scroller.computeScrollOffset()) {
            onOverScrolled(0, scroller.getCurrY(), false, false);
            overScrollY = scroller.getCurrY();
            postInvalidate();
        } else if (!touching) {
            scrollBackIfNeeded();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Created on attach and cleared on detach; onDown, onFling and computeScroll use the
        // scroller without a null check, so they rely on the view being attached.
        gestureDetector = new GestureDetector(getContext(), this);
        scroller = new OverScroller(getContext());
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        gestureDetector = null;
        scroller = null;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scroller.abortAnimation();
        // A drag starts from where the content is now, which a restore, code or focus may have
        // changed since the last drag.
        overScrollY = getScrollY();
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (getChildCount() > 0) {
            // Flings may travel 50 dp past either end, and the later scroll-back returns them into
            // range.
            int diffY = ScreenUtil.dpToPx(50.0F);
            scroller.fling(0, getScrollY(), 0, (int) -velocityY, 0, 0, -diffY
                    , getChildAt(0).getHeight() - getHeight() + diffY);
            invalidate();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event reaches the detector first, even ones a child goes on to handle, and
        // ScrollView still decides whether to intercept.
        onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean atTop = isAtTop(), atBottom = isAtBottom();
        // Needs a child; max is the last in-range position and is negative when the content is
        // shorter than the view.
        int max = getChildAt(0).getHeight() - getHeight();
        if (atTop && atBottom) {
            overScrollY = overScrollY + distanceY / 3;
        } else if (atTop && distanceY < 0 || overScrollY < 0) {
            overScrollY = overScrollY + distanceY / 3;
            if (overScrollY > 0)
                overScrollY = 0;
        } else if (atBottom && distanceY > 0 || overScrollY > max) {
            overScrollY = overScrollY + distanceY / 3;
            if (overScrollY < max)
                overScrollY = max;
        } else {
            // Within range the content follows the finger one to one, while past an edge only a
            // third of the movement applies.
            overScrollY = overScrollY + distanceY;
        }
        onOverScrolled(0, (int) overScrollY, false, false);
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touching = false;
                    scrollBackIfNeeded();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (!isTouchEvent) {
            // Over-scrolls that do not come from touch keep ScrollView's handling but may go at
            // most a third of the height past an edge; touch-driven ones return true without
            // moving, leaving drags to onScroll.
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, getHeight() / 3, isTouchEvent);
        }
        return true;
    }

    public void setOnScrollListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
