/*
 * Adds a load-more footer to the pull-to-refresh list. The footer is inflated in the constructor
 * and added before the first adapter is set. Scrolling near the end calls the load-more listener
 * once, and loading stays true until finishLoad is called. setHasMore and setLoadMoreable decide
 * whether a load can trigger and what the footer shows.
 */
package com.obtazo.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtazo.library.WidgetIds;
import com.obtazo.library.WidgetLayoutIds;
import com.obtazo.library.base.BaseListAdapter;
import com.obtazo.library.callback.LoadMoreListener;
import com.obtazo.library.list.LoadableList;

public class LoadMorePullToRefreshListView extends PullToRefreshOverScrollListView implements LoadableList {

	private TextView hintText;
	private ProgressBar loadMoreProgress;
	
	private boolean loadMoreEnabled = true;
	
	/**
	 * Set only through setHasMore. It is false until then, so no load triggers before the first
	 * call.
	 */
	private boolean hasMore;
	
	// 是否在加载中
	private boolean loading;
	
	private ViewGroup footerContainer;
	
	private View footerContent;
	
	private ViewGroup.LayoutParams layoutParams;
	
	public LoadMoreListener loadMoreListener;
	
	public LoadMorePullToRefreshListView(Context context) {
		super(context);
		onFinish();
	}
	
	public LoadMorePullToRefreshListView(Context context, int headerHeight) {
		super(context, headerHeight);
		onFinish();
	}
	
	public LoadMorePullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onFinish();
	}
	
	public LoadMorePullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onFinish();
	}

	/**
	 * Runs after every constructor. The footer views are looked up by id in the loadmore layout.
	 */
	private void onFinish() {
		footerContainer = (ViewGroup) View.inflate(getContext(), WidgetLayoutIds.loadmore, null);
		
		hintText = (TextView) footerContainer.findViewById(android.R.id.text1);
		loadMoreProgress = (ProgressBar) footerContainer.findViewById(android.R.id.progress);
		
		footerContent = footerContainer.findViewById(WidgetIds.contentLay);
		
		// No adapter is set yet at this point, so this sets the footer content height to 1.
		consumeOverScrollBottom(0);
	}

	// 停止加载
	@Override
	public final void finishLoad() {
		loading = false;
	}

	@Override
	protected final boolean consumeOverScrollBottom(int offset) {
		if (layoutParams == null) {
			layoutParams = footerContent.getLayoutParams();
		}
		
		// When the adapter has items and the last visible position equals the child count minus
		// one, the offset is dropped to 0.
		if (getAdapter() != null && getAdapter().getCount() > 0 && getChildCount() - 1 == getLastVisiblePosition()) {
			offset = 0;
		}
		
		// The height is the offset plus 1, so the footer content is never 0 tall; an offset of 40
		// gives 41. A layout is requested only when the height changes.
		offset += 1;
		
		if (layoutParams.height != offset) {
			layoutParams.height = offset;
			footerContent.requestLayout();
		}
		
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		
		// Loading is set before the listener runs and is cleared only by finishLoad, so each load
		// triggers once.
		if (parentScrollListenerEnabled && loadMoreEnabled && hasMore && !loading) {
			// Triggers when the last visible item is within one of the end, with headers and the
			// footer counted. Example: a first item of 10 plus 8 visible plus 1 reaches a total of
			// 19.
			if (loadMoreListener != null && firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
				loading = true;
				loadMoreListener.onLoadMore(this);
			}
		}
	}

	@Override
	protected final void setAdapter(BaseListAdapter<?> adapter) {
		// Adds the footer only while getAbsAdapter() returns null, and before delegating, so later
		// adapter changes do not add it again.
		if (getAbsAdapter() == null) {
			addFooterView(footerContainer, null, false);
		}
		// 调用实际的SetAdapter
		super.setAdapter(adapter);
	}

	@Override
	public final void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		footerContent.setVisibility(View.VISIBLE);
		// The footer content is shown in both cases. The progress bar appears only while more data
		// is expected, and the hint text changes along with it.
		if (hasMore) {
			loadMoreProgress.setVisibility(View.VISIBLE);
			hintText.setText("正在加载更多");
		} else {
			loadMoreProgress.setVisibility(View.GONE);
			hintText.setText("已无更多数据");
		}
	}

	/**
	 * 设置是否可加载更多
	 */
	public final void setLoadMoreable(boolean loadMoreable) {
		loadMoreEnabled = loadMoreable;
		// Re-enabling shows the hint text only. The progress bar stays hidden until
		// setHasMore(true) is called.
		if (loadMoreable) {
			hintText.setVisibility(View.VISIBLE);
		} else {
			loadMoreProgress.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
		}
	}

	@Override
	public final void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
	
}
