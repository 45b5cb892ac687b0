package com.obtazo.library.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.obtazo.library.base.DataPagerAdapter;

/**
 * ViewPager over a DataPagerAdapter that keeps the scroll state and page width, and reports each
 * selected page to an OnPagerItemSelectedListener after the page listener.
 */
public class OverScrollViewPager extends ViewPager {

	Object cachedFirstPage;
	Object cachedLastPage;
	float pageWidth;
	int scrollState;
	OnPageChangeListener onPageChangeListener;
	private OnPagerItemSelectedListener itemSelectedListener;

	public OverScrollViewPager(Context context) {
		super(context);
		super.setOnPageChangeListener(new PagerPageChangeListener(this));
	}

	public OverScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPageChangeListener(new PagerPageChangeListener(this));
	}

	void dispatchItemSelected(int position) {
		if (itemSelectedListener != null) {
			itemSelectedListener.onItemSelected(this, position);
		}
	}

	@Override
	public DataPagerAdapter getAdapter() {
		return (DataPagerAdapter) super.getAdapter();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Only a DataPagerAdapter is accepted; its data changes reset the cached pages.
		super.setAdapter(adapter);
		((DataPagerAdapter) adapter).registerObserver(new PagerDataObserver(this));
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		onPageChangeListener = listener;
	}

	public void setOnItemSelectedListener(OnPagerItemSelectedListener listener) {
		itemSelectedListener = listener;
	}
}
