/*
 * Relays page change events to the pager's optional onPageChangeListener. It records the latest
 * scroll state in the pager and calls dispatchItemSelected after a page is selected.
 */
package com.obtazo.library.widget;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

	final OverScrollViewPager pager;
	
	PagerPageChangeListener(OverScrollViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		pager.scrollState = state;
		if (pager.onPageChangeListener != null) {
			pager.onPageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pager.onPageChangeListener != null) {
			pager.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (pager.onPageChangeListener != null) {
			pager.onPageChangeListener.onPageSelected(position);
		}
		// Runs after the outer listener, whether or not one is set.
		pager.dispatchItemSelected(position);
	}

}
