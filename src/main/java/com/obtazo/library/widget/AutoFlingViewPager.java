/*
 * Extends ViewPager with a timed auto play that pauses while the user touches it. startAutoPlay
 * sets autoPlaying and schedules a FlingTimerTask, built with this pager, on the shared Timer.
 * Press events cancel that task and release events schedule a new one, but only while autoPlaying
 * is set. run() performs one animated step, guarded by scroll state and on-screen position. Page
 * changes are observed by an internal PagerPageListener registered in init, and a reflected
 * scroller swap sets the page animation duration to 1000.
 */
package com.obtazo.library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public final class AutoFlingViewPager extends ViewPager implements GestureDetector.OnGestureListener, Runnable {

	/**
	 * Set by startAutoPlay and cleared by stopAutoPlay; the touch handlers pause and resume the
	 * timer only while it is true, so touching a pager that is not auto playing never starts it.
	 */
	private boolean autoPlaying;
	private GestureDetector gestureDetector;
	private AutoFlingListener flingListener;
	private long intervalMs = 3000;
	/**
	 * Non-null exactly while a task is scheduled; startAutoFling checks it to avoid scheduling
	 * twice, and a new task is built each time because a cancelled TimerTask cannot be scheduled
	 * again.
	 */
	private TimerTask autoTask;
	private final Timer timer = new Timer();

	private FlingScroller scroller;
	/**
	 * Receives the caller's listener from setOnPageChangeListener; it is kept here rather than
	 * registered, so the pager's registered listener stays internalPageListener.
	 */
	OnPageChangeListener pageListener;
	private OnPageChangeListener internalPageListener;
	/**
	 * run() advances only when this equals SCROLL_STATE_IDLE, which is also its initial value of
	 * 0.
	 */
	int scrollState = 0;

	public AutoFlingViewPager(Context context) {
		super(context);
		internalPageListener = new PagerPageListener(this);
		init();
	}

	public AutoFlingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		internalPageListener = new PagerPageListener(this);
		init();
	}

	private void init() {
		gestureDetector = new GestureDetector(getContext(), this);
		scroller = new FlingScroller(getContext());
		scroller.duration = 1000;
		// Registered through super because the override below only stores the listener.
		super.setOnPageChangeListener(internalPageListener);

		// replace the pager's private scroller to control the page animation duration
		try {
			// If the field lookup or write fails, the stack trace is printed and the pager keeps
			// its default scroller and animation speed.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(AutoFlingViewPager.this, scroller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void startAutoFling() {
		// Needs an adapter with at least one page; the first step comes one full interval after
		// the call, e.g. 3000 ms with the default, then every interval after that.
		if (autoTask == null && getAdapter() != null && getAdapter().getCount() != 0) {
			timer.schedule(autoTask = new FlingTimerTask(this), intervalMs, intervalMs);
		}
	}

	private void stopAutoFling() {
		if (autoTask != null) {
			autoTask.cancel();
			autoTask = null;
		}
	}

	public void startAutoPlay() {
		autoPlaying = true;
		startAutoFling();
	}

	public void stopAutoPlay() {
		autoPlaying = false;
		stopAutoFling();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Drags and flings both report onAdvance; returning false leaves the gesture to the
		// pager's own handling.
		if (flingListener != null)
			flingListener.onAdvance();
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// A press asks the parent not to steal the gesture and pauses the timer; release or cancel
		// gives interception back and schedules a fresh task.
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			if (autoPlaying)
				stopAutoFling();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(false);
			if (autoPlaying)
				startAutoFling();
			break;
		}
		// The detector is fed here only when the pager does not take the gesture; once it does,
		// later events arrive at onTouchEvent, which feeds the detector itself, so no event
		// reaches it twice.
		boolean inter = super.onInterceptTouchEvent(ev);
		if (!inter) {
			gestureDetector.onTouchEvent(ev);
		}
		return inter;
	}

	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (flingListener != null)
			flingListener.onAdvance();
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (autoPlaying)
				stopAutoFling();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (autoPlaying)
				startAutoFling();
			break;
		}
		gestureDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public void run() {
		// Steps only while no drag or settle is in progress and getBottom() exceeds half the
		// height, e.g. a height of 400 needs a bottom above 200.
		if (scrollState == SCROLL_STATE_IDLE && getBottom() > getHeight() >> 1) {
			int[] ii = new int[2];
			getLocationInWindow(ii);
			// The left edge must sit at window x 0, so a pager shifted sideways does not advance;
			// the step is animated.
			if (ii[0] == 0)
				setCurrentItem(getCurrentItem() + 1, true);
		}
	}

	public void setDuration(long ms) {
		// A task already scheduled keeps its old period; the new interval applies from the next
		// startAutoFling.
		intervalMs = ms;
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageListener = listener;
	}
}
