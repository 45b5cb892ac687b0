package com.cyreren.client.adapter;

import android.view.View;

// 延时再次高亮 item
class PopupSelectFirstRunnable implements Runnable {
	
	final PopupAdapter adapter;
	final View view;
	
	/**
	 * Marks the given view selected when run; posted 100 ms after binding.
	 */
	PopupSelectFirstRunnable(PopupAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}
	
	@Override
	public void run() {
		view.setSelected(true);
	}
	
}
