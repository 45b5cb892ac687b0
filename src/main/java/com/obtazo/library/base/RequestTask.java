/*
 * Runs one HTTP request and hands the parsed result to LoadCallback listeners. A request posts the
 * fields of a RequestParams object, or uploads them as multipart, to getUrl. It then checks the
 * JSON reply for success, may save the raw text as a private cache file, and turns the JSON into T
 * with parse. Results and errors go first to globalListeners on the calling thread, then to
 * listeners, on the main thread when the context is a live Activity. An optional thin progress
 * dialog is shown by showLoading and closed when a result or error arrives.
 */
package com.obtazo.library.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.obtazo.library.ImageIds;
import com.obtazo.library.StyleIds;
import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.image.HttpHelper;
import com.obtazo.library.image.HttpMethod;
import com.obtazo.library.image.TaskExecutor;
import com.obtazo.library.upload.UploadEntity;
import com.obtazo.library.util.ScreenUtil;
import com.obtazo.library.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestTask<T extends Serializable> implements Runnable {

	/**
	 * This is static, so the same extra parameters go with every request of every task.
	 */
	protected static HashMap<String, String> sharedParams;
	protected LoadTask<T> callable;
	public boolean cacheResult;
	public boolean cancelable = true;
	public boolean cancelled;
	public RequestParams params;
	/**
	 * The context is held weakly, so getContext returns null once it is collected, and each
	 * delivery path checks for that before touching the UI.
	 */
	private WeakReference<Context> contextRef;
	Dialog loadingDialog;
	private ProgressBar progressBar;
	private volatile Set<LoadCallback<T>> globalListeners;
	private volatile Set<LoadCallback<T>> listeners;
	public HttpMethod method = HttpMethod.post;
	/**
	 * Percent shown by progressBar, from 0 to 100; run copies it into the bar.
	 */
	int progress;
	public boolean running;
	public boolean retryEnabled;
	int retryCount = 1;
	public boolean multipart;
	public boolean showProgress;
	public boolean silent;
	public String loadingText = "加载中";
	public int offsetY;

	public RequestTask(Context context, RequestParams params, LoadCallback<T> listener) {
		contextRef = new WeakReference<>(context);
		this.params = params;
		addListener(listener);
		// onPrepare runs at the end of the constructor, so field initializers of the subclass have
		// not yet run when it is called.
		onPrepare();
	}

	protected void onPrepare() {

	}

	void deliverResult(T value, final boolean local) {
		// The bar is pushed to 100 just before the dialog closes, and a dismiss that throws is
		// ignored.
		if (showProgress && loadingDialog != null && loadingDialog.isShowing()) {
			if (progressBar != null) {
				this.progress = 100;
				progressBar.setProgress(100);
			}
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
			}
		}
		// A null result closes the dialog but reaches no listener; a cached result goes to
		// onLoaded and a fresh one to onSuccess.
		if (value != null && listeners != null) {
			for (LoadCallback<T> callback : listeners) {
				if (local)
					callback.onLoaded(value);
				else
					callback.onSuccess(value);
			}
		}
	}

	final void handleResult(final T value, boolean local, boolean ignoreRunning) {
		if (!ignoreRunning) {
			running = false;
		}
		// A result resets the retry counter, so a later failure starts counting from 1.
		retryCount = 1;
		if (globalListeners != null) {
			for (LoadCallback<T> listener : globalListeners) {
				if (local)
					listener.onLoaded(value);
				else
					listener.onSuccess(value);
			}
		}
		// Global listeners are called even when the task was cancelled or its context is gone;
		// only per-task listeners are skipped.
		if (callable.cancelled)
			return;
		Context context = getContext();
		if (context == null)
			return;
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				if (isMainThread()) {
					deliverResult(value, local);
				} else {
					// Off the main thread, the result is posted to the Activity's UI thread; a
					// non-Activity context gets it on the current thread.
					activity.runOnUiThread(new ShowCachedRunnable(this, value, local));
				}
			}
		} else
			deliverResult(value, local);
	}

	void startTask(boolean cached, boolean retry) {
		running = true;
		new PageLoadThread(this, cached, retry).start();
	}

	protected static final boolean isActivityFinishing(Context context) {
		return context instanceof Activity && ((Activity) context).isFinishing();
	}

	final void deliverError(String content, int type) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
			}
		}
		if (showProgress) {
			ToastUtil.show(content);
		}
		if (listeners != null) {
			for (LoadCallback<T> listener : listeners) {
				listener.onError(content, type);
			}
		}
	}

	final void handleError(String error, int type) {
		running = false;
		if (callable.cancelled)
			return;
		// With retries on, a failure below the limit starts a RetryThread and no listener hears of
		// it. At the limit, listeners get one error and the counter goes back to 1.
		if (retryEnabled) {
			// retries stop once the retry counter reaches 60
			if (retryCount < 60 && !callable.cancelled) {
				new RetryThread(this).start();
			} else {
				retryCount = 1;
				notifyError(error, type);
			}
		} else {
			notifyError(error, type);
		}
	}

	protected abstract String getBaseUrl();

	protected static final boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	private final void initDialog() {
		if (loadingDialog == null) {
			Context context = getContext();
			if (context != null) {
				loadingDialog = new Dialog(context, StyleIds.transparent_dialog);
				progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
				Drawable drawable = context.getResources().getDrawable(ImageIds.progressbar_task);
				progressBar.setProgressDrawable(drawable);
				// Both the bar and the window are 3 dp tall, so the dialog is only a strip, and
				// offsetY moves it down from the top.
				progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(3.0F)));
				progressBar.setMax(100);
				loadingDialog.setContentView(progressBar);
				loadingDialog.setCanceledOnTouchOutside(false);
				// Back press closes the dialog only when cancelable, and the cancel listener then
				// also cancels the request; touching outside never closes it.
				loadingDialog.setCancelable(cancelable);
				if (cancelable) {
					loadingDialog.setOnCancelListener(new TaskCancelListener(this));
				}
				// thin progress bar pinned to the top of the window
				Window window = loadingDialog.getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				params.gravity = Gravity.TOP;
				params.y = offsetY;
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = ScreenUtil.dpToPx(3.0F);
				window.setAttributes(params);
			}
		}
	}

	void showLoading() {
		initDialog();
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			Context context = getContext();
			// Dialogs are shown only for a live Activity; with any other context, no dialog or
			// progress thread starts.
			if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
				try {
					loadingDialog.show();
				} catch (Throwable e) {
				}
				progress = 0;
				progressBar.setProgress(0);
				startProgress();
			}
		}
	}

	private void startProgress() {
		new ProgressThread(this).start();
	}

	final void notifyCompleted() {
		if (globalListeners != null) {
			for (LoadCallback<T> listener : globalListeners) {
				listener.onFinish();
			}
		}
		Context context = getContext();
		if (context == null)
			return;
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				if (isMainThread())
					notifyListeners();
				else
					activity.runOnUiThread(new RefreshRunnable(this));
			}
		} else
			notifyListeners();
	}

	final void notifyListeners() {
		if (listeners != null) {
			for (LoadCallback<T> listener : listeners) {
				listener.onFinish();
			}
		}
	}

	protected T request(LoadTask<T> current) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
			InvocationTargetException, JSONException, IOException {
		Context context = getContext();
		if (context == null || current.cancelled || isActivityFinishing(context))
			return null;
		// A full URL from getUrl is used as is, and a relative one is appended straight to
		// getBaseUrl with no separator added.
		String host = getUrl().startsWith("http") ? getUrl() : (getBaseUrl() + getUrl());
		HttpResponse response = null;
		if (multipart && params != null) {
			UploadEntity upload = params.buildMultipart(context, this);
			response = HttpHelper.upload(hashCode(), host, sharedParams, upload);
			// File fields are deleted once the upload call returns, whatever the response.
			params.deleteFiles();
		} else {
			response = HttpHelper.request(hashCode(), host, sharedParams,
					params == null ? null : params.toNameValuePairs(context), method);
		}
		if (current.cancelled || response == null)
			return null;
		String text = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
		JSONObject json = new JSONObject(text);
		// The reply is accepted if result is success or url_short is non-empty; otherwise the task
		// gets null and no cache is written.
		if (!json.optString("result").equals("success") && json.optString("url_short").isEmpty())
			return null;
		if (cacheResult) {
			// Retries do not overwrite the cache; only the raw text of a first attempt is saved,
			// and loadCache later parses it the same way.
			if (!current.retry)
				saveCache(text);
		}
		return parse(json);
	}

	protected abstract T parse(JSONObject result) throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException, JSONException;

	protected final void saveCache(String result) {
		Context context = getContext();
		if (context == null)
			return;
		FileOutputStream fos = null;
		try {
			// The file name is the subclass's simple name plus getCacheSuffix, so tasks of one
			// class share one cache unless the suffix differs. Mode 0 writes a private file and
			// replaces the old content.
			String name = getClass().getSimpleName() + getCacheSuffix();
			fos = context.openFileOutput(name, 0);
			fos.write(result.getBytes());
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	protected final void notifyError(String error, int type) {
		running = false;
		// A null or empty message, or the word null in any case, is replaced by a fixed fallback
		// text.
		if (error == null || error.isEmpty() || error.toLowerCase().equals("null")) {
			error = "数据异常";
		}
		if (callable.cancelled)
			return;
		if (globalListeners != null) {
			for (LoadCallback<T> listener : globalListeners) {
				listener.onError(error, type);
			}
		}
		Context context = getContext();
		if (context == null)
			return;
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				if (isMainThread())
					deliverError(error, type);
				else
					activity.runOnUiThread(new ShowErrorRunnable(this, error, type));
			}
		} else
			deliverError(error, type);
	}

	public final void addListener(LoadCallback<T> listener) {
		if (listener != null) {
			if (listeners == null)
				listeners = new HashSet<LoadCallback<T>>();
			listeners.add(listener);
		}
	}

	/**
	 * fromCache is passed to the worker as its cached flag; execute does the same with false.
	 */
	public final void load(boolean fromCache) {
		startTask(fromCache, false);
	}

	/**
	 * This Runnable body needs progressBar, which exists only after showLoading has built the
	 * dialog for an Activity.
	 */
	@Override
	public final void run() {
		progressBar.setProgress(progress);
	}

	public final void execute() {
		startTask(false, false);
	}

	protected abstract String getUrl();

	public final Context getContext() {
		return contextRef != null ? contextRef.get() : null;
	}

	/**
	 * Cancels any earlier load, runs a new LoadTask on TaskExecutor, and blocks the calling thread
	 * until it finishes. An interrupt or a failure in the task returns null.
	 */
	public final T syncLoad() {
		if (callable != null)
			callable.cancel();
		running = true;
		try {
			callable = new LoadTask<T>(this);
			T t = TaskExecutor.submit(callable).get();
			running = false;
			return t;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected final T loadCache() {
		Context context = getContext();
		if (context == null)
			return null;
		FileInputStream fis = null;
		try {
			String name = getClass().getSimpleName() + getCacheSuffix();
			fis = context.openFileInput(name);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] bytes = new byte[512];
			int count;
			// Reads the whole file in 512-byte chunks and decodes it as UTF-8.
			while ((count = fis.read(bytes, 0, bytes.length)) != -1) {
				bos.write(bytes, 0, count);
			}
			String text = new String(bos.toByteArray(), "UTF-8");
			// Any failure, from a missing file to bad JSON or a parse error, is swallowed and
			// gives null.
			return parse(new JSONObject(text));
		} catch (Throwable e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	protected String getCacheSuffix() {
		return "";
	}

	public final void cancel() {
		if (callable != null) {
			callable.cancelTask(true);
		}
	}
}
