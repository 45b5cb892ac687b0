/*
 * Refreshable list contract: refresh state, adapter, context, id and a refresh listener; any View
 * already has getContext and getId.
 */
package com.obtazo.library.list;

import android.content.Context;

import com.obtazo.library.callback.RefreshListener;

public interface RefreshableView {
	boolean isRefreshing();

	ListDataAdapter<?> getAbsAdapter();

	Context getContext();

	int getId();

	void setOnRefreshListener(RefreshListener listener);
}
