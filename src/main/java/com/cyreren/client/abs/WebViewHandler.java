/*
 * Page-load callbacks for BaseWebActivity: the progress bar is shown when a page starts and hidden
 * when it finishes, and a load error shows a toast and closes the activity.
 */
package com.cyreren.client.abs;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtazo.library.util.ToastUtil;

class WebViewHandler extends WebViewClient {

    final BaseWebActivity activity;

    WebViewHandler(BaseWebActivity a) {
        activity = a;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!activity.isFinishing() && activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!activity.isFinishing() && activity.progressBar != null) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Log.i("webview", errorCode + ":" + description);
        ToastUtil.show("网络异常");
        // Calls setActive(true) before finishing, as onDownloadStart does before leaving the
        // activity.
        activity.setActive(true);
        activity.finish();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        // Every link is loaded in this same WebView instead of being handed to another app;
        // returning true tells the WebView the load has been handled.
        view.loadUrl(url);
        return true;
    }

}
