/*
 * Wraps an item long-click listener so that it receives positions with the list's header views
 * subtracted.
 */
package com.obtazo.library.widget;

import android.view.View;
import android.widget.AdapterView;

class HeaderOffsetItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final OverScrollListView listView;
	
	private final AdapterView.OnItemLongClickListener listener;
	
	HeaderOffsetItemLongClickListener(OverScrollListView listView, AdapterView.OnItemLongClickListener listener) {
		this.listView = listView;
		this.listener = listener;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The wrapped listener's result is returned as it is, so that listener decides whether the
		// long click is consumed. With one header, list position 1 arrives as 0.
		return listener.onItemLongClick(parent, view, position - listView.getHeaderViewsCount(), id);
	}

}
