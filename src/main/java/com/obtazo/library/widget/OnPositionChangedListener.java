/*
 * Callback that receives an expandable list view and its new position.
 */
package com.obtazo.library.widget;

public interface OnPositionChangedListener {

	void onPositionChanged(OverScrollExpandableListView listView, int position);
	
}
