/*
 * Page-change listener installed for the pager: it stores each scroll state on the pager, then
 * forwards all three callbacks to the pager's own pageListener when one is set. With no
 * pageListener, only the scroll state is kept.
 */
package com.obtazo.library.widget;

import android.support.v4.view.ViewPager;

class PagerPageListener implements ViewPager.OnPageChangeListener {
	final AutoFlingViewPager pager;
	PagerPageListener(AutoFlingViewPager autoFlingViewPager) {
		this.pager = autoFlingViewPager;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Written before forwarding, so the pager's scrollState is current even when no outer
		// listener exists.
		pager.scrollState = state;
		if (pager.pageListener != null) {
			pager.pageListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pager.pageListener != null) {
			pager.pageListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (pager.pageListener != null) {
			pager.pageListener.onPageSelected(position);
		}
	}

}
