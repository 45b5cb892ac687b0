/*
 * One-shot pre-draw listener that sizes the OverScrollListView's empty view to the list height
 * minus its blank header and footer, once that height is nonzero.
 */
package com.obtazo.library.widget;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

class ListFooterLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	final OverScrollListView listView;
	
	ListFooterLayoutListener(OverScrollListView listView) {
		this.listView = listView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreDraw() {
		final boolean result;
		// Until layout gives the list a height, the listener stays registered and lets drawing
		// proceed. After sizing, it unregisters and returns false, which cancels this draw pass.
		if (listView.getHeight() != 0) {
			listView.getViewTreeObserver().removeOnPreDrawListener(this);
			listView.emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, listView.getHeight() - listView.blankHeaderHeight - listView.blankFooterHeight));
			result = false;
		} else {
			result = true;
		}
		return result;
	}

}
