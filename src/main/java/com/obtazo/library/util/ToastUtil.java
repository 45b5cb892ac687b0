/*
 * Shows toasts from any thread by routing them to one looper thread. The first call starts that
 * thread, which sets the shared handler; later calls post tasks to it.
 */
package com.obtazo.library.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.obtazo.library.base.BaseApplication;

public final class ToastUtil {
	static Handler handler;

    public static void show(final CharSequence text) {
        dispatch(text, 0, Toast.LENGTH_SHORT);
    }

	public static void showLong(CharSequence text) {
        dispatch(text, 0, Toast.LENGTH_LONG);
	}

	static void dispatch(CharSequence text, int mode, int duration) {
		// The handler is only set inside the new thread, so calls made before it runs each start
		// another thread.
		if (handler == null) {
			new ToastThread(text, mode, duration).start();
		} else {
			handler.post(new ToastTask(text, mode, duration));
		}
	}

	static void makeToast(CharSequence text, int mode, int duration) {
        Context context = BaseApplication.getInstance();
		// Nothing is shown while no application instance is available.
		if (context != null) {
            Toast.makeText(context, text, duration).show();
		}
	}

}
