/*
 * Wraps an item click listener so that it receives adapter positions instead of list positions, by
 * subtracting the list's header count.
 */
package com.obtazo.library.widget;

import android.view.View;
import android.widget.AdapterView;

class HeaderOffsetItemClickListener implements AdapterView.OnItemClickListener {

	final OverScrollListView listView;
	
	private final AdapterView.OnItemClickListener listener;
	
	HeaderOffsetItemClickListener(OverScrollListView listView, AdapterView.OnItemClickListener listener) {
		this.listView = listView;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header clicks give negative values and are still forwarded. With 2 headers, list
		// position 5 becomes 3 and header 0 becomes -2.
		listener.onItemClick(parent, view, position - listView.getHeaderViewsCount(), id);
	}

}
