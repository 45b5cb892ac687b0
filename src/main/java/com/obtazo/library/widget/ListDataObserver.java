/*
 * On adapter changes, resumes image loading for the visible rows and updates the empty view. When
 * the adapter is missing or has no items, it prepares the empty view instead.
 */
package com.obtazo.library.widget;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {

	final OverScrollListView listView;
	
	ListDataObserver(OverScrollListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		if (listView.absAdapter != null && !listView.absAdapter.isEmpty()) {
			final int headerCount = listView.getHeaderViewsCount();
			// List positions include header views, so subtracting them gives adapter positions.
			// With 1 header and list positions 3 to 9, the adapter range is 2 to 8.
			final int firstVisiblePosition = listView.getFirstVisiblePosition() - headerCount;
			final int lastVisiblePosition = listView.getLastVisiblePosition() - headerCount;
			listView.absAdapter.resumeImageLoading(firstVisiblePosition, lastVisiblePosition);
			listView.updateEmptyView();
		} else {
			listView.prepareEmptyView();
		}
	}

}
