/*
 * Task that springs an OverScrollListView back from its current vertical scroll offset through
 * startOverScrollBack.
 */
package com.obtazo.library.widget;

class OverScrollRunnable implements Runnable {
	
	final OverScrollListView listView;
	
	OverScrollRunnable(OverScrollListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.startOverScrollBack(listView.getScrollY());
	}

}
