/*
 * Reacts to data changes in an OverScrollExpandableListView's adapter. With items, it resumes
 * image loading for the visible rows and refreshes the group view. With none, it prepares the
 * empty view and hides a visible group header.
 */
package com.obtazo.library.widget;

import android.database.DataSetObserver;
import android.view.View;

class ExpandableListDataObserver extends DataSetObserver {

	final OverScrollExpandableListView listView;
	
	ExpandableListDataObserver(OverScrollExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		// -1 marks no current group. It is reset on every change, whether or not the adapter has
		// items.
		listView.currentGroup = -1;
		if (listView.absAdapter != null && !listView.absAdapter.isEmpty()) {
			final int firstVisiblePosition = listView.getFirstVisiblePosition();
			final int lastVisiblePosition = listView.getLastVisiblePosition();
			// The raw first and last visible list positions are passed as they are, with no header
			// count subtracted as ListDataObserver does.
			listView.absAdapter.resumeImageLoading(firstVisiblePosition, lastVisiblePosition);
			listView.updateExpandableGroupView();
		} else {
			listView.prepareEmptyView();
			if (listView.groupHeaderView != null && listView.groupHeaderView.getVisibility() == View.VISIBLE) {
				listView.groupHeaderView.setVisibility(View.GONE);
			}
		}
	}

}
