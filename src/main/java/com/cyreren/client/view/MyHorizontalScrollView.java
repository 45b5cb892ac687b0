/*
 * Horizontal scroll view that shares touches with a scrolling parent. While its content is wider
 * than itself, it asks the parent not to intercept and feeds every event to a GestureDetector. The
 * scroll and fling callbacks hand the touch back to the parent when the gesture is mostly vertical
 * or pushes past the edge the view has already reached. Scroll position changes are passed to an
 * optional listener.
 */
package com.cyreren.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.obtazo.library.callback.OnScrollChangedListener;

public final class MyHorizontalScrollView extends HorizontalScrollView implements GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector;
    private OnScrollChangedListener scrollListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
        initGestureDetector();
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        // A negative velocityX is a swipe to the left, moving toward the right end, so it is
        // checked against canScrollHorizontally(1); a rightward swipe is checked against the left
        // edge.
        if ((velocityX < 0 && !canScrollHorizontally(1)) || (velocityX > 0 && !canScrollHorizontally(-1))) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else if (Math.abs(velocityY) > Math.abs(velocityX)) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the first child's width is compared, so the view expects one child. When content
        // fits, the parent keeps its normal interception.
        if (getChildAt(0).getWidth() > getWidth()) {
            getParent().requestDisallowInterceptTouchEvent(true);
            gestureDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean result = false;
        // distanceX has the opposite sign of the finger motion: dragging left at the right end
        // gives distanceX > 0 and canScrollHorizontally(1) false, so the parent gets the touch
        // back.
        if ((distanceX < 0 && !canScrollHorizontally(-1)) || (distanceX > 0 && !canScrollHorizontally(1))) {
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (Math.abs(distanceY) > Math.abs(distanceX)) {
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            // The returned value only goes back to the GestureDetector, whose result this class
            // ignores.
            result = true;
        }
        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also feeding events here keeps the edge and direction checks running after this view has
        // taken the gesture.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
