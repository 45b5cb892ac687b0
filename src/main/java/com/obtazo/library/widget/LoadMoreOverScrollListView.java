/*
 * Adds a load-more footer to an overscrolling list and asks a LoadMoreListener for the next page
 * when scrolling nears the end. onScroll requests a load only while more data is flagged, loading
 * is enabled and no load is in flight; finishLoad ends the in-flight state. setHasMore and
 * setLoadMoreable drive the footer's spinner and hint, setAdapter attaches the footer once, and
 * consumeOverScrollBottom stretches the footer's content to the pulled distance.
 */
package com.obtazo.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtazo.library.WidgetIds;
import com.obtazo.library.WidgetLayoutIds;
import com.obtazo.library.base.BaseListAdapter;
import com.obtazo.library.callback.LoadMoreListener;
import com.obtazo.library.list.LoadMoreView;

public class LoadMoreOverScrollListView extends OverScrollListView implements LoadMoreView {

	/**
	 * Set just before onLoadMore is called and cleared only by finishLoad, so the caller must call
	 * finishLoad after each load or no further load is requested.
	 */
	private boolean loading;
	private boolean hasMore;
	private boolean loadMoreEnabled = true;
	public LoadMoreListener loadMoreListener;

	private View contentLayout;
	private TextView hintText;
	private ProgressBar progressBar;
	private ViewGroup footerContainer;
	private ViewGroup.LayoutParams footerParams;

	public LoadMoreOverScrollListView(Context context) {
		super(context);
		initFooter();
	}

	public LoadMoreOverScrollListView(Context context, int headerHeight) {
		super(context, headerHeight);
		initFooter();
	}

	public LoadMoreOverScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter();
	}

	public LoadMoreOverScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter();
	}

	private void initFooter() {
		footerContainer = (ViewGroup) View.inflate(getContext(), WidgetLayoutIds.loadmore, null);
		hintText = (TextView) footerContainer.findViewById(android.R.id.text1);
		progressBar = (ProgressBar) footerContainer.findViewById(android.R.id.progress);
		contentLayout = footerContainer.findViewById(WidgetIds.contentLay);
		// Gives the footer content its minimum height of 1 before any pull; no adapter is set yet,
		// so the zero delta is kept.
		consumeOverScrollBottom(0);
	}

	@Override
	public void finishLoad() {
		loading = false;
	}

	@Override
	protected boolean consumeOverScrollBottom(int deltaY) {
		// The params object is cached on first use, since this runs from the constructor through
		// initFooter before any layout.
		if (footerParams == null) {
			footerParams = contentLayout.getLayoutParams();
		}

		// Last visible position equals child count minus one only when the first visible position
		// is 0, so a list with items scrolled to its top resets the footer height.
		if (getAdapter() != null && getAdapter().getCount() > 0
			&& (getChildCount() - 1) == getLastVisiblePosition()) {
			deltaY = 0;
		}

		// The height never drops below 1: a delta of 0 gives 1 and a delta of 40 gives 41; layout
		// is requested only when the height changes.
		deltaY += 1;
		if (footerParams.height != deltaY) {
			footerParams.height = deltaY;
			contentLayout.requestLayout();
		}

		return false;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		if (hasMore && loadMoreEnabled && !loading) {
			if (loadMoreListener != null) {
				// Fires when the visible window reaches within one row of the end, e.g. first 10
				// and 8 visible with 19 in total gives 19 >= 19.
				if (first + visible + 1 >= total) {
					loading = true;
					loadMoreListener.onLoadMore(this);
				}
			}
		}
	}

	@Override
	protected void setAdapter(BaseListAdapter<?> adapter) {
		// The footer is added only while no adapter is recorded, so it goes in once, ahead of the
		// first adapter.
		if (getAbsAdapter() == null) {
			addFooterView(footerContainer);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setHasMore(boolean more) {
		hasMore = more;
		contentLayout.setVisibility(VISIBLE);
		// The spinner shows only while more data exists; the hint text names the loading or end
		// state.
		if (more) {
			progressBar.setVisibility(VISIBLE);
			hintText.setText("正在加载更多");
		} else {
			progressBar.setVisibility(GONE);
			hintText.setText("已无更多数据");
		}
	}

	public void setLoadMoreable(boolean enable) {
		loadMoreEnabled = enable;
		// Enabling shows the hint but leaves the spinner's visibility as it was; disabling hides
		// both.
		if (enable) {
			hintText.setVisibility(VISIBLE);
		} else {
			progressBar.setVisibility(GONE);
			hintText.setVisibility(GONE);
		}
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		super.setOnItemClickListener(new ExpandableHeaderItemClickListener(onItemClickListener));
	}

	@Override
	public void setOnLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}
}
