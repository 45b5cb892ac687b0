/*
 * Hosts a WebView page whose URL and optional title arrive as the intent extras "url" and "title".
 * They are applied in onCreate and again for each new intent. initViews must run after
 * setContentView, because it looks up the views and then installs WebChromeHandler and
 * WebViewHandler, which read and write this activity's fields directly. The chrome handler and
 * hideCustomView share mCustomView and mCustomViewCallback to swap the WebView for a full-screen
 * video view and back. The back key first leaves that view, then steps back in page history, and
 * only then closes the activity.
 */
package com.cyreren.client.abs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyreren.client.R;

public class BaseWebActivity extends BaseActivity implements View.OnLongClickListener,
        DownloadListener {

    /**
     * Video view shown in place of the WebView by WebChromeHandler; null when none is open, which
     * hideCustomView takes as "nothing to hide".
     */
    protected View mCustomView;
    protected WebChromeClient.CustomViewCallback mCustomViewCallback;

    TextView titleView;
    protected ProgressBar progressBar;

    protected WebView webView;

    protected void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(android.R.id.progress);
        titleView = (TextView) findViewById(R.id.txtTitle);
        // The handlers are installed only after the lookups above, since they reach webView,
        // progressBar and titleView through this activity.
        initWebSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);// 是否支持缩放
        settings.setJavaScriptEnabled(true);// 支持 JavaScript
        settings.setEnableSmoothTransition(true);// 启用平滑过渡划过
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setCacheMode(WebSettings.LOAD_NORMAL);
        settings.setUseWideViewPort(true);
        webView.setDownloadListener(this);
        WebChromeClient wvcc = new WebChromeHandler(this);
        webView.setWebChromeClient(wvcc);

        WebViewClient wvc = new WebViewHandler(this);
        webView.setWebViewClient(wvc);
    }

    /**
     * 全屏播放视频时隐藏全屏
     */
    protected synchronized boolean hideCustomView() {

        // Returning false tells onBackPressed that no video view was open, so the back key moves
        // on to page history.
        if (mCustomView == null) {
            return false;
        }

        // 隐藏控制栏
        if (null != mCustomViewCallback) {
            // The callback is cleared right after use; otherwise WebChromeHandler.onShowCustomView
            // would see it still set and refuse the next video.
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }

        // 隐藏控件
        ((ViewGroup) webView.getParent())
                .removeView(mCustomView);
        // 显示原来的内容
        webView.setVisibility(View.VISIBLE);

        mCustomView = null;
        return true;
    }

    @Override
    public void finish() {
        // Stops any page load before closing, including when onDownloadStart or
        // WebViewHandler.onReceivedError call finish.
        webView.stopLoading();
        super.finish();

    }

    @Override
    public void onBackPressed() {
        if (hideCustomView()) {
            // Leaving full-screen video returns to portrait, the same as
            // WebChromeHandler.onHideCustomView does.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle
    savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initViews();
        // The launching intent takes the same path as later ones, so its first "url" and "title"
        // extras are applied here.
        onNewIntent(getIntent());
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {

        setActive(true);

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));// 监听下载功能，当下载时，使用自身的浏览器进行下载
        // When the download URL is the very page this activity was opened for, there is nothing
        // left to show, so the activity closes after handing the URL to another app.
        if (url.equals(getIntent().getStringExtra("url"))) {
            finish();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks every long press as handled.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("title")) {
            // WebChromeHandler.onReceivedTitle only writes an empty title view, so a title passed
            // in the intent wins over the page's own title.
            titleView.setText(intent.getStringExtra("title"));
        }
        if(intent.hasExtra("url"))
        {
            webView.loadUrl(intent.getStringExtra("url"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers pauses JavaScript timers for all WebViews in the process, not only this one;
        // onResume turns them back on.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

}
