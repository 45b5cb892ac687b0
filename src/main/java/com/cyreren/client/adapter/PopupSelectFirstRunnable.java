package com.cyreren.client.adapter;

import android.view.View;

// 延时再次高亮 item
class PopupSelectFirstRunnable implements Runnable {
	
	final PopupAdapter adapter;
	final View view;
	private final String text;
	
	/**
	 * Marks the given view selected when run, 100 ms after binding, unless it was recycled for a row
	 * with another text meanwhile.
	 */
	PopupSelectFirstRunnable(PopupAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
		this.text = ((PopupViewHolder) view.getTag()).textView.getText().toString();
	}
	
	@Override
	public void run() {
		if (text.equals(((PopupViewHolder) view.getTag()).textView.getText().toString())) {
			view.setSelected(true);
		}
	}
	
}
