package com.cyreren.client.adapter;

import android.widget.TextView;

class TagSelectLateRunnable implements Runnable {
	
	final TagAdapter adapter;
	final TextView view;
	
	/**
	 * Marks the given view selected when run; posted 400 ms after binding.
	 */
	TagSelectLateRunnable(TagAdapter adapter, TextView view) {
		this.adapter = adapter;
		this.view = view;
	}
	
	@Override
	public void run() {
		view.setSelected(true);
	}
	
}
