package com.cyreren.client.adapter;

import android.widget.TextView;

// 延时再次选中 item
class TagSelectFirstRunnable implements Runnable {
	
	final TagAdapter adapter;
	final TextView view;
	
	/**
	 * Marks the given view selected when run; posted 100 ms after binding.
	 */
	TagSelectFirstRunnable(TagAdapter adapter, TextView view) {
		this.adapter = adapter;
		this.view = view;
	}
	
	@Override
	public void run() {
		view.setSelected(true);
	}
	
}
