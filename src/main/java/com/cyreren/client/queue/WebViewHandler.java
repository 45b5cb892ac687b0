/*
 * Shows the fragment's progress bar when a page starts and hides it when it finishes, toasts on
 * load errors, and keeps link navigation inside the same WebView.
 */
package com.cyreren.client.queue;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtazo.library.util.ToastUtil;

class WebViewHandler extends WebViewClient {
    final WebFragment fragment;

    WebViewHandler(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Skipped while the fragment is being removed or before its progress bar exists, the same
        // guard used by WebChromeHandler.
        if (!fragment.isRemoving() && fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!fragment.isRemoving() && fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        Log.i("dev", errorCode + ":" + description);
        // The error code and description go to the log only. The user sees a generic failure
        // toast.
        ToastUtil.show("加载失败");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every clicked link in this WebView instead
        // of handing it to another app.
        view.loadUrl(url);
        return true;
    }
}
