/*
 * Sizes the list's empty view once layout has given the list a height. The empty view fills the
 * space left between the blank header and blank footer, and the listener then unregisters itself.
 */
package com.obtazo.library.widget;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

class ExpandableFooterLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	final OverScrollExpandableListView listView;
	
	ExpandableFooterLayoutListener(OverScrollExpandableListView listView) {
		this.listView = listView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreDraw() {
		final boolean result;
		// While the height is still 0, the listener stays registered and returns true so drawing
		// goes on. Once it has sized the view, it returns false, which cancels this draw pass.
		if (listView.getHeight() != 0) {
			listView.getViewTreeObserver().removeOnPreDrawListener(this);
			// Example: a height of 800 with a blank header of 100 and a blank footer of 50 gives
			// an empty view 650 tall.
			final int height = listView.getHeight() - listView.blankHeaderHeight - listView.blankFooterHeight;
			final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height);
			listView.emptyView.setLayoutParams(lp);
			result = false;
		} else {
			result = true;
		}
		return result;
	}

}
