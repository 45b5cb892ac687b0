/*
 * Callback that receives a pager and the index of its selected item.
 */
package com.obtazo.library.widget;

import android.support.v4.view.ViewPager;

public interface OnPagerItemSelectedListener {

	void onItemSelected(ViewPager pager, int index);
	
}
