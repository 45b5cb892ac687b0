/*
 * Load-more contract: end a load, flag whether more exists, set its listener.
 */
package com.obtazo.library.list;

import com.obtazo.library.callback.LoadMoreListener;

public interface LoadMoreView {
	void finishLoad();

	void setHasMore(boolean more);

	void setOnLoadMoreListener(LoadMoreListener listener);
}
