/*
 * Runnable posted to the toast thread's handler; when run it shows one toast with the captured
 * text and duration.
 */
package com.obtazo.library.util;

class ToastTask implements Runnable {
	
	private final CharSequence text;
	private final int mode;
	private final int duration;
	
	ToastTask(CharSequence text, int mode, int duration) {
		this.text = text;
		this.mode = mode;
		this.duration = duration;
	}
	
	@Override
	public void run() {
		ToastUtil.makeToast(text, mode, duration);
	}

}
