/*
 * The search list is filled from these callbacks. The first page replaces the adapter items and
 * sets or clears the empty-state view, and later pages are appended. Every path ends the list's
 * loading state, and both data paths recompute whether another page may follow.
 */
package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.response.StoreDetail;
import com.cyreren.client.view.EmptyStateType;
import com.cyreren.client.view.EmptyStateView;

import java.util.ArrayList;

/**
 * 排队搜索结果: a new search replaces the list, a further page is appended.
 */
final class SearchResultCallback implements LoadCallback<ArrayList<StoreDetail>> {
	final SearchActivity activity;

	SearchResultCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ArrayList<StoreDetail> data) {
		activity.queueAdapter.setItems(data);
		// Passing null when results exist removes an empty-state view left by an earlier search
		// that found nothing.
		activity.resultList.setEmptyView(data.isEmpty() ? new EmptyStateView(activity,
				"暂未找到符合您条件的数据\n换一个试试吧", EmptyStateType.empty) : null);
		activity.resultList.finishLoad();
		// A full page means more may follow: with pageSize 10, ten rows keep paging on while seven
		// end it.
		activity.resultList.setHasMore(data.size() >= activity.queueParams.pageSize);
	}

	@Override
	public void onLoaded(ArrayList<StoreDetail> data) {
		activity.queueAdapter.addItems(data);
		activity.resultList.finishLoad();
		activity.resultList.setHasMore(data.size() >= activity.queueParams.pageSize);
	}

	@Override
	public void onError(String message, int code) {
		// An error only ends the loading state; the rows already shown and the has-more flag stay
		// as they were.
		activity.resultList.finishLoad();
	}

	@Override
	public void onFinish() {
	}
}
