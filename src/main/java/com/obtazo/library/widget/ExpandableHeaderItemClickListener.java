package com.obtazo.library.widget;

import android.view.View;
import android.widget.AdapterView;

class ExpandableHeaderItemClickListener implements AdapterView.OnItemClickListener {

	final LoadMoreOverScrollListView listView;
	
	private final AdapterView.OnItemClickListener listener;
	
	ExpandableHeaderItemClickListener(LoadMoreOverScrollListView listView, AdapterView.OnItemClickListener listener) {
		this.listView = listView;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Maps list positions to adapter positions, dropping header clicks. With 2 headers,
		// position 1 becomes -1 and is not forwarded.
		final int adjustedPosition = position - listView.getHeaderViewsCount();
		if (adjustedPosition >= 0) {
			listener.onItemClick(parent, view, adjustedPosition, id);
		}
	}

}
