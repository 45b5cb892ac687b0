/*
 * Extends an expandable list with rubber-band pulling past its ends, blank spacer rows, an empty
 * view kept as the last header, a loading spinner on the activity's decor view, and a sticky group
 * header added to the parent above the list. A GestureDetector grows overScrollOffset by a third
 * of the finger travel while the list sits at an edge; release starts an OverScroller spring-back
 * that computeScroll feeds through onOverScrolled until the offset is 0. The list is its own
 * scroll listener: each scroll finds the first row below the blank header, binds or pushes up the
 * sticky header for its group, then forwards adjusted positions to the caller.
 */
package com.obtazo.library.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obtazo.library.ColorIds;
import com.obtazo.library.StyleableIds;
import com.obtazo.library.WidgetIds;
import com.obtazo.library.base.GroupedAdapter;
import com.obtazo.library.util.ScreenUtil;

import java.lang.reflect.Field;

public class OverScrollExpandableListView extends ExpandableListView implements GestureDetector.OnGestureListener,
	AbsListView.OnScrollListener {

	/**
	 * Shown as a header row, not through the framework empty view; emptyViewAttached records
	 * whether it is currently in the header list.
	 */
	View emptyView;
	/**
	 * Created on the first scroll that needs it, then reused as the convert view for every group
	 * bind.
	 */
	View groupHeaderView;
	GroupedAdapter<?, ?> absAdapter;

	protected int blankFooterHeight;
	protected int blankHeaderHeight;
	private View blankFooterView;
	private View blankHeaderView;

	/**
	 * Lets the pending-tap cancellation in onTouchEvent run once per gesture; each ACTION_DOWN
	 * resets it.
	 */
	private boolean pressCancelled;
	private boolean emptyViewAttached;

	/**
	 * Negative while pulled down past the top, positive while pulled up past the bottom, 0 at
	 * rest.
	 */
	private float overScrollOffset;
	private ProgressBar loadingView;
	private GestureDetector gestureDetector;

	/**
	 * Group the sticky header was last bound to; -1 means none, which forces a bind on the next
	 * scroll.
	 */
	protected int currentGroup = -1;
	protected OverScroller scroller;
	private DataSetObserver adapterObserver = new ExpandableListDataObserver(this);
	protected OnScrollListener scrollListener;
	protected OnPositionChangedListener groupChangedListener;

	public OverScrollExpandableListView(Context context) {
		super(context);
		init(null);
	}

	public OverScrollExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public OverScrollExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		setFadingEdgeLength(0);
		setCacheColorHint(Color.TRANSPARENT);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
		setGroupIndicator(null);
		setChildIndicator(null);
		setSelector(ColorIds.transparent);
		// Registered through super because the public setter below only stores the caller's
		// listener.
		super.setOnScrollListener(this);
		gestureDetector = new GestureDetector(getContext(), this);

		scroller = new OverScroller(getContext());
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.OverScrollListView);
			// The first attribute of the styleable sets the spacer height, 0 when absent.
			blankHeaderHeight = a.getDimensionPixelSize(0, 0);
			a.recycle();
		}

		// Added during construction, so the spacer is always the first header.
		blankHeaderView = new FrameLayout(getContext());
		addHeaderView(blankHeaderView);
		if (blankHeaderHeight > 0) {
			blankHeaderView.setPadding(0, blankHeaderHeight, 0, 0);
		}
	}

	private View obtainGroupView(int groupIndex) {
		// The listener hears every bind except the very first one for group 0, made while no
		// header exists yet.
		if (groupChangedListener != null && (groupHeaderView != null || groupIndex != 0)) {
			groupChangedListener.onPositionChanged(this, groupIndex);
		}
		// Needs an adapter; the group is bound as expanded and the existing header is passed as
		// the convert view.
		return absAdapter.getGroupView(groupIndex, true, groupHeaderView, this);
	}

	/**
	 * After a data change currentGroup is -1, so the scroll pass fetches the sticky header's view
	 * again for the group now on top.
	 */
	void updateExpandableGroupView() {
		if (groupHeaderView != null && getChildCount() > 0) {
			onScroll(this, getFirstVisiblePosition(), getChildCount(), getCount());
		}
	}

	void prepareEmptyView() {
		if (emptyView != null && !emptyViewAttached) {
			if (emptyView.getLayoutParams() == null) {
				// Before the first layout the height is 0, so sizing waits for a pre-draw
				// listener; the view is still added as a header now.
				if (getHeight() == 0) {
					getViewTreeObserver().addOnPreDrawListener(new ExpandableFooterLayoutListener(this));
				} else {
					// Fills the space between the spacers, e.g. 800 - 100 - 50 gives 650; -1 is
					// MATCH_PARENT.
					emptyView.setLayoutParams(new AbsListView.LayoutParams(-1, getHeight() - blankHeaderHeight
						- blankFooterHeight));
				}
			}
			addHeaderView(emptyView);
			emptyViewAttached = true;
		}
	}

	private void setGroupHeaderOffset(int offset) {
		// A positive offset gives a negative scroll and shifts the header content down, a negative
		// one shifts it up; the scroll is written only when it changes.
		if (groupHeaderView.getScrollY() != -offset) {
			groupHeaderView.setScrollY(-offset);
		}
	}

	private void detachEmptyView() {
		if (emptyView != null && emptyViewAttached) {
			removeHeaderView(emptyView);
			emptyViewAttached = false;
		}
	}

	private void setAdapter(GroupedAdapter<?, ?> adapter) {
		// The observer moves from the old adapter to the new one, so only the current adapter
		// notifies this list.
		if (getAbsAdapter() != null) {
			getAbsAdapter().unregisterDataSetObserver(adapterObserver);
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(adapterObserver);
		}
		this.absAdapter = adapter;
		super.setAdapter(adapter);
	}

	public final void showLoading() {
		// The 30 dp spinner is built once and centred; the context must be an Activity for the
		// cast that reaches the decor view.
		if (loadingView == null) {
			loadingView = new ProgressBar(getContext());
			int progressSize = ScreenUtil.dpToPx(30.0F);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(progressSize, progressSize);
			lp.gravity = Gravity.CENTER;
			loadingView.setLayoutParams(lp);
		}
		// Added only when it has no parent, so repeated calls do not add it twice.
		if (loadingView.getParent() == null) {
			Activity activity = (Activity) getContext();
			ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
			if (decorView != null) {
				decorView.addView(loadingView);
			}
		}
	}

	protected void springBack(int scrollY) {
		// Animates from the current offset back to 0 over 400 ms; computeScroll applies each
		// frame.
		scroller.startScroll(0, scrollY, 0, -scrollY, 400);
	}

	@Override
	public void addFooterView(View v) {
		// Rows added through this short form are not selectable.
		addFooterView(v, null, false);
	}

	@Override
	public void addHeaderView(View v) {
		addHeaderView(v, null, false);
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		boolean hasEmptyViewAttached = false;
		// The empty view is taken out and re-added after the new header, so it stays the last
		// header row.
		if (emptyView != null && emptyViewAttached) {
			removeHeaderView(emptyView);
			hasEmptyViewAttached = true;
		}
		super.addHeaderView(v, data, isSelectable);
		if (hasEmptyViewAttached) {
			super.addHeaderView(emptyView, data, isSelectable);
		}
	}

	public final void hideLoading() {
		if (loadingView != null && loadingView.getParent() != null) {
			Activity activity = (Activity) getContext();
			ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
			if (decorView != null) {
				decorView.removeView(loadingView);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller != null && scroller.computeScrollOffset()) {
			// Copying the animated value into overScrollOffset lets the touch code see the offset
			// shrink and reach 0 at the end.
			onOverScrolled(0, scroller.getCurrY(), false, false);
			overScrollOffset = scroller.getCurrY();
			postInvalidate();
		}
	}

	protected void onPullStart() {

	}

	protected final boolean isAtTop() {
		// True when the first row is visible and its top is not above the top padding; isAtBottom
		// mirrors this at the end.
		return getChildCount() > 0 && getFirstVisiblePosition() == 0
			&& (getChildAt(0).getTop() - getPaddingTop() >= 0);
	}

	protected final boolean isAtBottom() {
		return getChildCount() > 0 && getLastVisiblePosition() == getCount() - 1
			&& (getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom() <= getHeight());
	}

	public GroupedAdapter<?, ?> getAbsAdapter() {
		return absAdapter;
	}

	public final int getBlankFooterHeight() {
		return blankFooterHeight;
	}

	public final int getBlankHeaderHeight() {
		return blankHeaderHeight;
	}

	@Override
	public View getEmptyView() {
		return emptyView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A new press stops a running spring-back, so the finger takes over from the current
		// offset.
		scroller.abortAnimation();
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressCancelled = false;
			break;
		}
		// While the spring-back runs every event is intercepted, so children get none
		// mid-animation.
		if (!scroller.isFinished()) {
			return true;
		}

		boolean inter = super.onInterceptTouchEvent(ev);
		// Events the list does not intercept still go to onTouchEvent, so the detector sees drags
		// that start on a child.
		if (!inter)
			onTouchEvent(ev);
		return inter;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// skip the rows hidden behind the blank header and the pull offset
		float goalTop = blankHeaderHeight + overScrollOffset;
		int count = visibleItemCount;
		int i = 0;
		// Counts rows whose bottom is at or above that line, e.g. a 100 px spacer, zero offset and
		// child bottoms 60, 100, 160 give i = 2.
		while (i < count && goalTop >= getChildAt(i).getBottom()) {
			i++;
		}

		final int pos = firstVisibleItem + i;
		// Header and footer rows map to a null packed position, whose group reads as -1.
		long flatPos = getExpandableListPosition(pos);
		int packedPositionGroup = getPackedPositionGroup(flatPos);
		// The header hides when group 0's row sits exactly at the spacer's edge, or when the row
		// belongs to no group and at least one row from pos onward is visible (two when i > 0).
		if (packedPositionGroup == 0 && pos - getHeaderViewsCount() == 0
			&& getChildAt(i).getTop() == blankHeaderHeight
			|| packedPositionGroup < 0 && (count - i > 0 && i == 0 || count - i > 1 && i > 0)) {
			if (groupHeaderView != null && groupHeaderView.getVisibility() == VISIBLE) {
				groupHeaderView.setVisibility(GONE);
			}
		} else {
			int packedPositionChild = ExpandableListView.getPackedPositionChild(getExpandableListPosition(pos));
			int packedPositionChild2 = ExpandableListView.getPackedPositionChild(getExpandableListPosition(pos + 1));

			// Two group rows in a row mean the top group shows no children, so the header hides
			// under the same row-count test.
			if (packedPositionChild == -1 && packedPositionChild2 == -1) {
				if (groupHeaderView != null && (count - i > 0 && i == 0 || count - i > 1 && i > 0)
					&& groupHeaderView.getVisibility() == VISIBLE) {
					groupHeaderView.setVisibility(GONE);
				}
			} else {
				if (groupHeaderView != null && groupHeaderView.getVisibility() != VISIBLE) {
					groupHeaderView.setVisibility(VISIBLE);
				}
				if (currentGroup != packedPositionGroup) {
					currentGroup = packedPositionGroup;
					if (groupHeaderView == null) {
						// the sticky group header lives in the parent, on top of the list
						final View _groupV = obtainGroupView(packedPositionGroup);
						groupHeaderView = _groupV;
						// The parent must be a ViewGroup; the header is added above the list, and
						// an index view, if present, is raised above it.
						ViewGroup vg = (ViewGroup) getParent();
						vg.addView(_groupV);
						View indexV = vg.findViewById(WidgetIds.indexView);
						if (indexV != null) {
							indexV.bringToFront();
						}

						// In a RelativeLayout the header is pinned to the list's top, left and
						// right edges and pushed down by the spacer height; a title view, if
						// present, is raised above it.
						if (vg instanceof RelativeLayout) {
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							lp.addRule(RelativeLayout.ALIGN_TOP, getId());
							lp.addRule(RelativeLayout.ALIGN_LEFT, getId());
							lp.addRule(RelativeLayout.ALIGN_RIGHT, getId());
							lp.topMargin = blankHeaderHeight;
							_groupV.setLayoutParams(lp);
							View msgV = ((RelativeLayout) getParent()).findViewById(WidgetIds.titleLay);

							if (msgV != null) {
								msgV.bringToFront();
							}
						} else {
							ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							lp.topMargin = blankHeaderHeight;
							_groupV.setLayoutParams(lp);
						}
					} else {
						obtainGroupView(packedPositionGroup);
					}
				}
				// the next group's row pushes the sticky header up
				final View sticky;
				// The last group has no following row to push against.
				if (packedPositionGroup < absAdapter.getGroupCount() - 1) {
					long goalPosition = getPackedPositionForGroup(packedPositionGroup + 1);
					int flatGoalPos = getFlatListPosition(goalPosition);
					// Converts the next group's flat position to a child index, since pos - i is
					// firstVisibleItem: first visible 5 and next group at 8 give child 3; an index
					// outside the children yields null and no push.
					int ngid = flatGoalPos - pos + i;
					sticky = getChildAt(ngid);
				} else {
					sticky = null;
				}
				if (sticky != null) {
					// Gap between the next group's row top and the header's resting line under the
					// spacer.
					int maxScroll = sticky.getTop() - getScrollY() - blankHeaderHeight;

					if (maxScroll < groupHeaderView.getHeight()) {
						// Once the next row reaches or passes that line the header returns to
						// offset 0, rebinding first when its top is not at the spacer height.
						if (maxScroll <= 0) {
							if (groupHeaderView.getTop() != blankHeaderHeight) {
								obtainGroupView(packedPositionGroup);
								setGroupHeaderOffset(0);
							}
						} else {
							// Within one header height the header slides up by the overlap: a
							// height of 48 and a gap of 30 give -18, so the content moves up 18
							// px.
							maxScroll = maxScroll - groupHeaderView.getHeight();

							// The header is rebound before sliding when the list itself is
							// scrolled and the header has no offset yet.
							if (getScrollY() > 0 && groupHeaderView.getScrollY() == 0
								&& maxScroll != blankHeaderHeight) {
								obtainGroupView(packedPositionGroup);
							}
							setGroupHeaderOffset(maxScroll);
						}
					} else {
						setGroupHeaderOffset(0);
					}
				} else {
					setGroupHeaderOffset(0);
				}
			}

		}
		if (scrollListener != null) {
			// Listeners get positions that leave out rows hidden behind the blank header, whether
			// the sticky header shows or not.
			scrollListener.onScroll(view, pos, count - i, totalItemCount);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// GestureDetector distances are previous minus current position, so a finger moving down
		// gives a negative distanceY.
		boolean intercept = false;
		boolean isAtTop = isAtTop();
		boolean isAtBottom = isAtBottom();

		// With every row on screen the offset may take either sign and is not clamped.
		if (isAtTop && isAtBottom) {
			// if the list show all items, we must capture it
			overScrollOffset += (distanceY / 3);
			intercept = true;
		} else if (isAtTop && distanceY < 0 || overScrollOffset < 0) {
			// when list is at top, we capture the pull down event
			overScrollOffset += (distanceY / 3);
			// Offsets change by a third of the finger travel, e.g. 30 px of drag moves 10 px; the
			// clamps stop a pull from crossing zero into the other direction.
			if (overScrollOffset > 0) {
				overScrollOffset = 0;
			}
			intercept = true;
		} else if (isAtBottom && distanceY > 0 || overScrollOffset > 0) {
			// capture pull up event when list if at bottom
			overScrollOffset += (distanceY / 3);
			if (overScrollOffset < 0) {
				overScrollOffset = 0;
			}
			intercept = true;
		}

		if (intercept) {
			// The offset becomes the view's scroll through onOverScrolled.
			onOverScrolled(0, (int) overScrollOffset, false, false);
			if (!isVerticalScrollBarEnabled()) {
				invalidate();
			}
			// The parent is told to keep out once the pull exceeds 3 px.
			if (Math.abs(overScrollOffset) > 3) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}

		return intercept;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (absAdapter != null) {
			// Image loading pauses during any scroll motion and resumes for the visible range once
			// the list is idle.
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				absAdapter.resumeImageLoading(getFirstVisiblePosition(), getLastVisiblePosition());
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				absAdapter.pauseImageLoading();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				absAdapter.pauseImageLoading();
				break;
			}
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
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
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (emptyView != null) {
			if (emptyView.getLayoutParams() == null) {
				// Keeps the empty view filling the list minus both spacers, e.g. h 800 with a 100
				// px header spacer and no footer spacer gives 700; existing params must be
				// AbsListView.LayoutParams for the cast below.
				emptyView.setLayoutParams(new AbsListView.LayoutParams(-1, h - blankHeaderHeight
					- blankFooterHeight));
			} else {
				((AbsListView.LayoutParams) emptyView.getLayoutParams()).height = h - blankHeaderHeight
					- blankFooterHeight;
				emptyView.requestLayout();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The detector runs first; its onScroll result tells whether this move is a pull.
		boolean consumed = gestureDetector.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressCancelled = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release starts the spring-back from the current offset and hands interception back
			// to the parent.
			if (overScrollOffset != 0) {
				springBack((int) overScrollOffset);
				invalidate();
			}
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			if (consumed) {
				// onPullStart is a subclass hook and runs on every pulling move.
				onPullStart();
				if (!pressCancelled) {
					pressCancelled = true;

					// cancel the pending tap / long press of the list while pulling
					try {
						// These AbsListView fields are read and written by reflection, and the
						// touch mode gets a fixed value; a missing field only prints a stack
						// trace.
						Field cacheField = AbsListView.class.getDeclaredField("mPendingCheckForTap");
						cacheField.setAccessible(true);
						removeCallbacks((Runnable) cacheField.get(this));

						cacheField = AbsListView.class.getDeclaredField("mPendingCheckForLongPress");
						cacheField.setAccessible(true);
						removeCallbacks((Runnable) cacheField.get(this));

						cacheField = AbsListView.class.getDeclaredField("mTouchMode");
						cacheField.setAccessible(true);
						cacheField.set(this, 5);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

					// Clears the pressed look of the first pressed child.
					for (int j = 0; j < getChildCount(); j++) {
						View child = getChildAt(j);
						if (child.isPressed()) {
							child.setPressed(false);
							break;
						}
					}
				}
			}
			break;
		}

		boolean onTouchEvent = true;
		// While pulled, the event is reported as handled without reaching the list, so it does not
		// scroll during a pull; an exception from the list's handler is printed and the event
		// still counts as handled.
		if (overScrollOffset != 0) {
			onTouchEvent = true;
		} else {
			try {
				onTouchEvent = super.onTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return onTouchEvent;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// Any adapter that is not a GroupedAdapter makes this cast throw ClassCastException.
		setAdapter((GroupedAdapter<?, ?>) adapter);
	}

	public final void setBlankFooterHeight(int height) {
		blankFooterHeight = height;
		// The footer spacer is created and added on the first call only; its top padding sets its
		// height.
		if (blankFooterView == null) {
			blankFooterView = new FrameLayout(getContext());
			addFooterView(blankFooterView);
		}
		blankFooterView.setPadding(0, height, 0, 0);
	}

	public final void setBlankHeaderHeight(int height) {
		blankHeaderHeight = height;
		if (blankHeaderView != null) {
			blankHeaderView.setPadding(0, height, 0, 0);
		}
	}

	@Override
	public void setEmptyView(View emptyView) {
		detachEmptyView();
		this.emptyView = emptyView;
		// The new empty view is attached only when there is no adapter or the adapter has no
		// items.
		if (absAdapter == null || absAdapter.isEmpty()) {
			prepareEmptyView();
		}
	}

	public void setOnGroupChangedListener(OnPositionChangedListener onPositionChangedListener) {
		groupChangedListener = onPositionChangedListener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public final void setSelectedGroup(int groupPosition) {
		long pos = ExpandableListView.getPackedPositionForGroup(groupPosition);
		int flat = getFlatListPosition(pos);
		// The group row lands just below the blank header instead of at the very top.
		setSelectionFromTop(flat, blankHeaderHeight);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The sticky header lives in the parent, so it is hidden and shown along with the list.
		if (groupHeaderView != null) {
			groupHeaderView.setVisibility(visibility);
		}
	}
}
