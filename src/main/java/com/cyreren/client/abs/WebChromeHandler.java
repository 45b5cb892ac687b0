/*
 * Chrome callbacks for BaseWebActivity: they show load progress and the page title, turn
 * JavaScript alerts into toasts, and swap the WebView for a full-screen video view. The handler
 * writes the activity's mCustomView and mCustomViewCallback, which hideCustomView later clears.
 */
package com.cyreren.client.abs;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.R;

/**
 * 自定义的WebChromeClient客户端
 */
class WebChromeHandler extends WebChromeClient {

    final BaseWebActivity activity;

    WebChromeHandler(BaseWebActivity a) {
        activity = a;
    }

    @Override
    public void onHideCustomView() {
        activity.hideCustomView();
        activity
                .setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        ToastUtil.showLong(message);
        // The alert is confirmed at once, so page script continues without a dialog waiting for
        // the user.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (!activity.isFinishing() && activity.progressBar != null) {
            activity.progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title already set from the intent or an earlier page is kept; only an empty title view
        // takes the page title.
        if (!activity.isFinishing() && activity.titleView != null && activity.titleView.getText().length() == 0) {
            activity.titleView.setText(title);
        }

    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // 如果一个视图已经存在，那么立刻终止
        if (activity.mCustomViewCallback != null) {
            // While a callback is still held, the new view is not shown; the current callback is
            // told to hide and is dropped.
            activity.mCustomViewCallback.onCustomViewHidden();
            activity.mCustomViewCallback = null;
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Placed below titleLay so the title bar stays visible. The params are RelativeLayout
        // ones, matching a RelativeLayout parent.
        params.addRule(RelativeLayout.BELOW, R.id.titleLay);
        view.setLayoutParams(params);

        ViewGroup parent = (ViewGroup) activity.webView.getParent();

        // 将自定义视图添加到容器中
        activity.webView.setVisibility(View.GONE);
        parent.addView(view);
        activity.mCustomView = view;
        activity.mCustomViewCallback = callback;
        activity
                .setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
