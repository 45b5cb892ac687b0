package com.obtazo.library.widget;

import android.view.View;
import android.widget.AdapterView;

class ExpandableHeaderItemClickListener implements AdapterView.OnItemClickListener {

	private final AdapterView.OnItemClickListener listener;
	
	ExpandableHeaderItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// OverScrollListView's HeaderOffsetItemClickListener has already turned the list position
		// into an adapter position; header clicks arrive negative and are dropped.
		if (position >= 0) {
			listener.onItemClick(parent, view, position, id);
		}
	}

}
