/*
 * On adapter data changes, drops the pager's cached first and last pages and recomputes the page
 * width from the screen width.
 */
package com.obtazo.library.widget;

import android.database.DataSetObserver;

import com.obtazo.library.util.ScreenUtil;

class PagerDataObserver extends DataSetObserver {

	final OverScrollViewPager pager;
	
	PagerDataObserver(OverScrollViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onChanged() {
		pager.cachedLastPage = null;
		pager.cachedFirstPage = null;
		// Screen width less horizontal padding, times page 0's width factor. A 1080-wide screen
		// with 40 padding on each side and a factor of 0.5 gives 500.
		pager.pageWidth = (ScreenUtil.getScreenWidth() - pager.getPaddingLeft() - pager.getPaddingRight()) * pager.getAdapter().getPageWidth(0);
	}

}
