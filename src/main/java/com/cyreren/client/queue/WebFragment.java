/*
 * Hosts a WebView on the find page, with the device id and logged-in user details added as URL
 * parameters. initViews configures and loads the view and registers a LoginStatusReceiver, which
 * onDestroy unregisters. A login change therefore triggers lazyLoad, which reloads the find page
 * with the current user's parameters. WebChromeHandler and WebViewHandler drive the
 * package-visible progressBar. Back presses walk the web history before reaching the base
 * fragment.
 */
package com.cyreren.client.queue;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cyreren.client.R;
import com.cyreren.client.abs.BaseFragment;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;

public final class WebFragment extends BaseFragment implements View.OnLongClickListener, DownloadListener {
	private static final String FIND_URL = "https://find.example/";
	private WebView webView;
	/**
	 * Package-visible so that WebChromeHandler and WebViewHandler can update it.
	 */
	ProgressBar progressBar;
	private LoginStatusReceiver loginReceiver = new LoginStatusReceiver(this);

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_find;
	}

	// Appends the device id and, when logged in, the account id and display name
	private String appendUserParams(String url) {
		StringBuilder builder = new StringBuilder(128);
		builder.append(url);
		// If the URL already has a query, the parameters go after a "#". So "/a?x=1" becomes
		// "/a?x=1#UDID=…", while "/a" becomes "/a?UDID=…".
		if (url.contains("?")) {
			builder.append("#");
		} else {
			builder.append("?");
		}
		builder.append("UDID=");
		builder.append(MApplication.getMacAddress());
		PersonalInfo personalInfo = LoginUserDao.getCurrentUser();
		if (personalInfo != null) {
			builder.append("&accountID=");
			builder.append(personalInfo.accountID);
			builder.append("&NickName=");
			// If the nickname is empty, the mobile number is sent as NickName instead.
			if (!personalInfo.NickName.isEmpty()) {
				builder.append(personalInfo.NickName);
			} else {
				builder.append(personalInfo.Mobile);
			}
		}
		return builder.toString();
	}

	private boolean isFindPage(String url) {
		String findHost = Uri.parse(FIND_URL).getHost();
		// Hosts are compared without regard to case. A URL with no parsable host never counts as
		// the find page.
		return findHost != null && findHost.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setEnableSmoothTransition(true);

		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setCacheMode(WebSettings.LOAD_NORMAL);

		settings.setUseWideViewPort(true);

		settings.setDomStorageEnabled(true);

		// The listener returns true and long-clicking is also disabled, so long presses on page
		// content do nothing.
		webView.setOnLongClickListener(this);
		webView.setLongClickable(false);
		// Downloads are not handled in the WebView. onDownloadStart passes the URL to any app that
		// handles ACTION_VIEW.
		webView.setDownloadListener(this);

		webView.setWebChromeClient(new WebChromeHandler(this));
		webView.setWebViewClient(new WebViewHandler(this));
	}

	@Override
	protected void initViews() {
		webView = (WebView) findView(R.id.webView);
		progressBar = (ProgressBar) findView(android.R.id.progress);
		setupWebView();
		webView.loadUrl(appendUserParams(FIND_URL));
		// The receiver is registered on the activity here and unregistered in onDestroy.
		getActivity().registerReceiver(loginReceiver, new IntentFilter("login_status_changed"));
	}

	@Override
	public void lazyLoad() {
		if (webView != null) {
			String url = webView.getUrl();
			// Pages other than the find page are simply reloaded as they are.
			if (!isFindPage(url)) {
				webView.loadUrl(url);
				return;
			}
			if (url.contains("?")) {
				// Everything from the first "?" is cut off, including any "#" parameters after it.
				// That lets appendUserParams add fresh ones, so "/?UDID=a&accountID=1" becomes "/"
				// before the current user's values are appended.
				url = url.substring(0, url.indexOf("?"));
			}
			webView.loadUrl(appendUserParams(url));
		}
	}


	@Override
	protected void initData() {
	}

	@Override
	public boolean onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered. That exception is swallowed
		// so that super.onDestroy still runs.
		try {
			getActivity().unregisterReceiver(loginReceiver);
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		if (webView != null) {
			webView.stopLoading();
		}
		super.onDetach();
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
		// pauseTimers pauses JavaScript timers for every WebView in the process, not just this
		// one. onResume restarts them.
		webView.pauseTimers();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
	}
	
}
