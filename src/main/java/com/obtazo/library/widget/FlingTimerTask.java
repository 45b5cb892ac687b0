/*
 * Each Timer tick posts the pager, itself a Runnable, to run on the UI thread.
 */
package com.obtazo.library.widget;

import java.util.TimerTask;

class FlingTimerTask extends TimerTask {

	final AutoFlingViewPager pager;
	FlingTimerTask (AutoFlingViewPager autoFlingViewPager){
		this.pager = autoFlingViewPager;
	}
	@Override
	public void run() {
		pager.post(pager);
	}

}
