/*
 * Gives toasts a looper of their own: it prepares one, publishes its handler for later toasts,
 * shows the first toast, then loops for good.
 */
package com.obtazo.library.util;

import android.os.Handler;
import android.os.Looper;

class ToastThread extends Thread {
	
	private final CharSequence text;
	private final int mode;
    private final int duration;

	ToastThread(CharSequence text, int mode, int duration) {
		this.text = text;
		this.mode = mode;
        this.duration = duration;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		
		ToastUtil.handler = new Handler(Looper.myLooper());
        ToastUtil.dispatch(text, mode, duration);
		
		Looper.loop();
	}
	
}
