package com.cyreren.client.adapter;

import android.widget.TextView;

class TagSelectLateRunnable implements Runnable {
	
	final TagAdapter adapter;
	final TextView view;
	
	/**
	 * Selects the given view again when run, 400 ms after binding, if the region it shows by then is
	 * still the selected one (the view may have been recycled for another region meanwhile).
	 */
	TagSelectLateRunnable(TagAdapter adapter, TextView view) {
		this.adapter = adapter;
		this.view = view;
	}
	
	@Override
	public void run() {
		view.setSelected(adapter.selectedItem != null && adapter.selectedItem.regionName.equals(view.getText().toString()));
	}
	
}
