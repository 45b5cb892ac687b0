/*
 * Adds a pull-to-refresh header to OverScrollExpandableListView, using the state constants of
 * PullToRefreshOverScrollListView. Pulling down past the top sets the header's height to the
 * over-scroll distance. onPullStart flips the arrow and the state between normal and ready as that
 * height crosses the measured header height. On release, springBack starts a refresh when ready
 * and leaves the header open; isRefreshing later ends the refresh and scrolls the header closed.
 */
package com.obtazo.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obtazo.library.WidgetIds;
import com.obtazo.library.WidgetLayoutIds;
import com.obtazo.library.callback.RefreshListener;
import com.obtazo.library.list.RefreshableView;
import com.obtazo.library.util.ViewUtil;

public class PullToRefreshExpandableListView extends OverScrollExpandableListView implements RefreshableView {

	/**
	 * Shared by every instance. They turn the arrow half a turn about its center in 250 ms, and
	 * fillAfter keeps the final angle after the animation ends.
	 */
	private static RotateAnimation rotateUpAnimation;
	private static RotateAnimation rotateDownAnimation;
	
	private View headerParent;
	private View headerView;
	
	private ImageView arrowImage;
	private ProgressBar progressBar;
	
	private int headerHeight;
	/**
	 * Moves from NORMAL to READY in onPullStart, to REFRESH in startRefresh, and back to NORMAL in
	 * finishRefresh.
	 */
	private int state = PullToRefreshOverScrollListView.STATE_NORMAL;
	
	private ViewGroup.LayoutParams layoutParams;
	
	private RefreshListener refreshListener;
	
	static {
		if (rotateUpAnimation == null) {
			rotateUpAnimation = new RotateAnimation(0.0F, -180.0F,
					RotateAnimation.RELATIVE_TO_SELF, 0.5F,
					RotateAnimation.RELATIVE_TO_SELF, 0.5F);
			rotateUpAnimation.setInterpolator(new LinearInterpolator());
			rotateUpAnimation.setDuration(250L);
			rotateUpAnimation.setFillAfter(true);
		}
		if (rotateDownAnimation == null) {
			rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F,
					RotateAnimation.RELATIVE_TO_SELF, 0.5F,
					RotateAnimation.RELATIVE_TO_SELF, 0.5F);
			rotateDownAnimation.setInterpolator(new LinearInterpolator());
			rotateDownAnimation.setDuration(250L);
			rotateDownAnimation.setFillAfter(true);
		}
	}
	
	public PullToRefreshExpandableListView(Context context) {
		super(context);
		detachEmptyView();
	}
	
	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detachEmptyView();
	}
	
	public PullToRefreshExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		detachEmptyView();
	}
	
	/**
	 * Builds the refresh header: inflates the header layout, records the header's full measured
	 * height, collapses its parent to 0 and adds it as a non-selectable list header.
	 */
	private void detachEmptyView() {
		final View headerContainer = LayoutInflater.from(getContext()).inflate(WidgetLayoutIds.widget_refresh_header, this, false);
		
		headerParent = headerContainer.findViewById(WidgetIds.pull_to_refresh_header_parent);
		headerView = headerContainer.findViewById(WidgetIds.pull_to_refresh_header);
		
		arrowImage = (ImageView) headerView.findViewById(WidgetIds.pull_to_refresh_image);
		progressBar = (ProgressBar) headerView.findViewById(WidgetIds.pull_to_refresh_progress);
		
		// Measuring before layout gives headerHeight. That is the pull distance that arms a
		// refresh and the height left showing while it runs.
		ViewUtil.measureView(headerView); // measure
		headerHeight = headerView.getMeasuredHeight();
		
		// start with the header collapsed
		setHeadHeight(0);
		
		this.addHeaderView(headerContainer, null, false);
	}
	
	/**
	 * Only a READY state starts a refresh. It swaps the arrow for the progress bar and notifies
	 * the listener, and the true result tells springBack to keep the header open.
	 */
	private boolean startRefresh() {
		if (state == PullToRefreshOverScrollListView.STATE_READY) {
			state = PullToRefreshOverScrollListView.STATE_REFRESH;
			
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			
			if (refreshListener != null) {
				refreshListener.onRefresh(this);
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Does nothing and returns false unless a refresh is running.
	 */
	private boolean finishRefresh() {
		if (state == PullToRefreshOverScrollListView.STATE_REFRESH) {
			// finish refresh close header view
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			state = PullToRefreshOverScrollListView.STATE_NORMAL;
			
			// make scroller restore
			if (scroller != null) {
				// Scrolls from -headerHeight back to 0 over 400 ms, closing the header that
				// springBack left open.
				scroller.startScroll(0, -headerHeight, 0, headerHeight, 400);
				invalidate();
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The header parent's layout params are fetched once and reused. A layout is requested only
	 * when the height changes.
	 */
	private void setHeadHeight(int headHeight) {
		if (layoutParams == null) {
			layoutParams = headerParent.getLayoutParams();
		}
		if (layoutParams.height != headHeight) {
			layoutParams.height = headHeight;
			headerParent.requestLayout();
		}
	}
	
	@Override
	protected void springBack(int scrollY) {
		// Example: released at scrollY -300 with a headerHeight of 120 while ready, the scroll
		// ends at -120 with the header still showing. In any other case it returns to 0.
		if (scrollY < 0 && startRefresh()) {
			scroller.startScroll(0, scrollY, 0, -scrollY - headerHeight, 400);
		} else {
			scroller.startScroll(0, scrollY, 0, -scrollY, 400);
		}
	}
	
	@Override
	public boolean isRefreshing() {
		return finishRefresh();
	}
	
	@Override
	protected void onPullStart() {
		if (headerParent.getHeight() >= headerHeight) {
			if (state == PullToRefreshOverScrollListView.STATE_NORMAL) {
				arrowImage.startAnimation(rotateUpAnimation);
				state = PullToRefreshOverScrollListView.STATE_READY;
			}
		} else {
			if (state == PullToRefreshOverScrollListView.STATE_READY) {
				arrowImage.startAnimation(rotateDownAnimation);
				state = PullToRefreshOverScrollListView.STATE_NORMAL;
			}
		}
	}
	
	@Override
	public HeaderViewListAdapter getAdapter() {
		return (HeaderViewListAdapter) super.getAdapter();
	}
	
	@Override
	protected void onOverScrolled(int scrollRangeX, int scrollRangeY, boolean maxOverScrollX, boolean maxOverScrollY) {
		// Over-scroll past the top grows the header instead of moving the list. A scroll of -80
		// sets the header height to 80 and passes 0 on to super.
		if (scrollRangeY <= 0) {
			setHeadHeight(-scrollRangeY);
			super.onOverScrolled(scrollRangeX, 0, maxOverScrollX, maxOverScrollY); // prevent system translate
		} else {
			super.onOverScrolled(scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY);
		}
		// Reports a scroll after every over-scroll, using the child count as the visible item
		// count.
		onScroll(this, getFirstVisiblePosition(), getChildCount(), getCount());
	}
	
	public void setHeaderViewBackgroundResource(int resid) {
		headerView.setBackgroundResource(resid);
	}
	
	@Override
	public void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

}
