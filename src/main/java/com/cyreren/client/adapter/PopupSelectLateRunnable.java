package com.cyreren.client.adapter;

import android.view.View;

class PopupSelectLateRunnable implements Runnable {
	
	final PopupAdapter adapter;
	final View view;
	private final String text;
	
	/**
	 * Marks the given view selected when run, 400 ms after binding, unless it was recycled for a row
	 * with another text meanwhile.
	 */
	PopupSelectLateRunnable(PopupAdapter adapter, View view) {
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
