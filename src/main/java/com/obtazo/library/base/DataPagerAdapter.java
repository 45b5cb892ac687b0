/*
 * Pager adapter whose pages are full width and rebuilt on every data change, because
 * getItemPosition reports each page as gone. notifyDataSetChanged also calls onChanged on each
 * observer added through registerObserver.
 */
package com.obtazo.library.base;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public abstract class DataPagerAdapter extends PagerAdapter {

	private Set<DataSetObserver> observers;

	public final void registerObserver(DataSetObserver observer) {
		if (observers == null)
			observers = new HashSet<DataSetObserver>();
		observers.add(observer);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	/**
	 * Share of the pager width one page takes; every page is full width.
	 */
	public float getPageWidth(int position) {
		return 1.0F;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This is an identity check, so instantiateItem must return the page view itself.
		return view == object;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(observers != null){
			for(DataSetObserver observer : observers){
				observer.onChanged();
			}
		}
	}
}
