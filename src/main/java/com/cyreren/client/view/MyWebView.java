/*
 * WebView that asks its parent not to intercept touches whenever it sees one in
 * onInterceptTouchEvent. It also implements gesture callbacks: onDown claims the touch, and
 * onScroll releases it to the parent when a clearly horizontal or vertical scroll hits an edge the
 * page can no longer scroll past.
 */
package com.cyreren.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class MyWebView extends WebView implements GestureDetector.OnGestureListener {

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        init();
    }

    private void init() {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claims the touch at the start of a gesture so the parent cannot take it before direction
        // is known.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        final float dx = Math.abs(distanceX);
        final float dy = Math.abs(distanceY);
        // A scroll counts as horizontal only when it is more than four times as wide as tall, e.g.
        // dx 20 and dy 4; dx 10 and dy 4 matches neither direction and keeps the parent out.
        if (dx > dy * 4) {
            // Horizontal scroll
            if (distanceX < 0 && !canScrollHorizontally(-1)) {
                // At an edge the parent may intercept again; away from the edges the earlier
                // request stays in force.
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (distanceX > 0 && !canScrollHorizontally(1)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else if (dy > dx * 4) {
            // Vertical scroll
            if (distanceY < 0 && !canScrollVertically(-1)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (distanceY > 0 && !canScrollVertically(1)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            // Mixed, diagonal scrolls keep the touch in the web view.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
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
        return super.onTouchEvent(ev);
    }
}
