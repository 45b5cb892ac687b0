/*
 * Turns page JavaScript alerts into long toasts and feeds load progress to the owning
 * WebFragment's progress bar.
 */
package com.cyreren.client.queue;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obtazo.library.util.ToastUtil;

class WebChromeHandler extends WebChromeClient {
	final WebFragment fragment;

	WebChromeHandler(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		ToastUtil.showLong(message);
		// Confirming lets the script continue, and returning true stops the WebView from showing
		// its own alert dialog.
		result.confirm();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress is skipped while the fragment is being removed or before its progress bar
		// exists.
		if (!fragment.isRemoving()&& fragment.progressBar!=null) {
			fragment.progressBar.setProgress(newProgress);
		}
	}
}
