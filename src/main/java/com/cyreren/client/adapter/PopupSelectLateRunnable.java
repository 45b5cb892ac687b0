package com.cyreren.client.adapter;

import android.view.View;

class PopupSelectLateRunnable implements Runnable {
	
	final PopupAdapter adapter;
	final View view;
	
	/**
	 * Marks the given view selected when run; posted 400 ms after binding.
	 */
	PopupSelectLateRunnable(PopupAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}
	
	@Override
	public void run() {
		view.setSelected(true);
	}
	
}
