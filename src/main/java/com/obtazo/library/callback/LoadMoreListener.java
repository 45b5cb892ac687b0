/*
 * Receives the LoadMoreView whose load-more request was triggered.
 */
package com.obtazo.library.callback;

import com.obtazo.library.list.LoadMoreView;

public interface LoadMoreListener {
	void onLoadMore(LoadMoreView loadMore);
}
