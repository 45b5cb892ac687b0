/*
 * Adds a pull-to-refresh header to OverScrollListView. The header is inflated and measured in the
 * constructor, and the over-scroll hooks drive it. consumeOverScrollTop sets its height,
 * onOverScrollTouchStart arms or disarms a refresh as that height crosses the full header height,
 * and startOverScrollBack starts the refresh and scrolls so the header stays open. isRefreshing
 * ends a running refresh and posts this view as a Runnable, whose run scrolls the header shut.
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

/**
 * 添加下拉刷新功能
 */
public class PullToRefreshOverScrollListView extends OverScrollListView implements RefreshableView, Runnable {

	/**
	 * Header states, also used by PullToRefreshExpandableListView. NORMAL is idle, READY means a
	 * release will refresh, and REFRESH means a refresh is running.
	 */
	public static final int STATE_NORMAL = 2;
	public static final int STATE_READY = 3;
	public static final int STATE_REFRESH = 4;
	
	/**
	 * Built once for all instances in the static block. They rotate the arrow half a turn about
	 * its center in 250 ms and hold the end angle.
	 */
	private static RotateAnimation rotateUpAnimation;
	private static RotateAnimation rotateDownAnimation;
	
	private View headerParent;
	private View headerView;
	
	private ImageView arrowImage;
	private ProgressBar progressBar;
	
	private int headerHeight;
	
	private int state = PullToRefreshOverScrollListView.STATE_NORMAL;
	
	private ViewGroup.LayoutParams layoutParams;
	
	private RefreshListener refreshListener;
	
	/**
	 * When false, startRefresh never starts a refresh, even from READY.
	 */
	private boolean refreshable = true;
	
	static {
		if (rotateUpAnimation == null) {
			rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
			rotateUpAnimation.setInterpolator(new LinearInterpolator());
			rotateUpAnimation.setDuration(250L);
			rotateUpAnimation.setFillAfter(true);
		}
		if (rotateDownAnimation == null) {
			rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
			rotateDownAnimation.setInterpolator(new LinearInterpolator());
			rotateDownAnimation.setDuration(250L);
			rotateDownAnimation.setFillAfter(true);
		}
	}

	public PullToRefreshOverScrollListView(Context context) {
		super(context);
		initHeader();
	}
	
	public PullToRefreshOverScrollListView(Context context, int headerHeight) {
		super(context, headerHeight);
		initHeader();
	}
	
	public PullToRefreshOverScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}
	
	public PullToRefreshOverScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
	}

	/**
	 * Runs after every constructor. The header views are looked up by id in the refresh header
	 * layout.
	 */
	private void initHeader() {
		final View headerContainer = LayoutInflater.from(getContext()).inflate(WidgetLayoutIds.widget_refresh_header, this, false);
		
		headerParent = headerContainer.findViewById(WidgetIds.pull_to_refresh_header_parent);
		headerView = headerContainer.findViewById(WidgetIds.pull_to_refresh_header);
		
		arrowImage = (ImageView) headerView.findViewById(WidgetIds.pull_to_refresh_image);
		progressBar = (ProgressBar) headerView.findViewById(WidgetIds.pull_to_refresh_progress);
		
		// The full measured height is both the pull distance needed to arm a refresh and the
		// height kept open while it runs.
		ViewUtil.measureView(headerView); // measure
		headerHeight = headerView.getMeasuredHeight();
		
		// start with the header collapsed
		consumeOverScrollTop(0);
		
		// Added as a non-selectable header, so it counts toward getHeaderViewsCount and shifts
		// list positions by one.
		this.addHeaderView(headerContainer, null, false);
	}
	
	/**
	 * Moves READY to REFRESH, shows the progress bar in place of the arrow and notifies the
	 * listener. Returns false in any other state or when refreshing is disabled.
	 */
	private boolean startRefresh() {
		if (refreshable && state == PullToRefreshOverScrollListView.STATE_READY) {
			// begin header animation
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
	 * Scrolls from -headerHeight back to 0 over 400 ms, closing a header that startOverScrollBack
	 * left open.
	 */
	private void resetHeaderPosition() {
		// make scroller restore
		scroller.startScroll(0, -headerHeight, 0, headerHeight, 400);
		invalidate();
	}
	
	@Override
	public final boolean isRefreshing() {
		if (state == PullToRefreshOverScrollListView.STATE_REFRESH) {
			// finish refresh close header view
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			state = PullToRefreshOverScrollListView.STATE_NORMAL;
			
			// make scroller restore
			if (scroller != null) {
				// post queues this view's run on the UI thread, so the close scroll starts from
				// the message queue rather than inside this call.
				post(this);
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected final boolean consumeOverScrollTop(int offset) {
		if (layoutParams == null) {
			layoutParams = headerParent.getLayoutParams();
		}
		
		if (layoutParams.height != offset) {
			layoutParams.height = offset;
			headerParent.requestLayout();
		}
		
		return true;
	}
	
	@Override
	protected final void startOverScrollBack(int scrollY) {
		// Example: released at -300 with a headerHeight of 120 while READY, the scroll moves 180
		// and stops at -120, so the header stays visible. In any other case it scrolls back to 0.
		if (scrollY < 0 && startRefresh()) {
			// make scroller restore
			scroller.startScroll(0, scrollY, 0, -scrollY - headerHeight, 400);
		} else {
			scroller.startScroll(0, scrollY, 0, -scrollY, 400);
		}
	}
	
	@Override
	protected final void onOverScrollTouchStart() {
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
	public final HeaderViewListAdapter getAdapter() {
		return (HeaderViewListAdapter) super.getAdapter();
	}
	
	@Override
	public final void run() {
		resetHeaderPosition();
	}
	
	@Override
	public final void setDividerHeight(int height) {
		super.setDividerHeight(height);
	}
	
	public void setHeaderViewBackgroundResource(int resid) {
		headerView.setBackgroundResource(resid);
	}
	
	@Override
	public void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}
	
	public void setRefreshable(boolean refreshable) {
		// Hides the inner header content rather than its parent, so the parent's pulled height is
		// still set while refreshing is off.
		this.refreshable = refreshable;
		headerView.setVisibility(refreshable ? View.VISIBLE : View.GONE);
	}
}
