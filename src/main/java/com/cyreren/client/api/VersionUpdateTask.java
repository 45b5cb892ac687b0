/*
 * Asks the server for the newest app version and decides whether to force, offer or skip an
 * update. The task registers itself as its own load callback, so parse builds an AppUpdateInfo
 * from ResponseData and onSuccess passes it to checkVersion. checkVersion starts a download, shows
 * a ConfirmDialog whose DownloadConfirmCallback calls back into startDownload, or shows a toast.
 * startDownload queues the APK with the system DownloadManager and saves the URL and download id
 * in SharedPrefs.
 */
package com.cyreren.client.api;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.abs.JsonRequest;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.response.AppUpdateInfo;

import java.io.Serializable;

import org.json.JSONObject;

public final class VersionUpdateTask extends JsonRequest implements LoadCallback<AppUpdateInfo> {

    public VersionUpdateTask(Context context) {
        super(context, new VersionRequest());
        // No callback is passed to the constructor, so registering this object is what routes
        // successful results to onSuccess below.
        addListener(this);
    }

    @Override
    protected Serializable parse(JSONObject resultJson) {
        return parseVersionInfo(resultJson);
    }

    protected AppUpdateInfo parseVersionInfo(JSONObject result) {
        return new AppUpdateInfo(result.optJSONObject("ResponseData"));
    }

    @Override
    public void onSuccess(AppUpdateInfo result) {
        checkVersion(result);
    }

    @Override
    public void onLoaded(AppUpdateInfo result) {
    }

    @Override
    public void onError(String cause, int statusCode) {

    }

    @Override
    public void onFinish() {
    }

    @Override
    protected String getUrl() {
        return "GetNewestVersion";
    }

    /**
     * Proceeds only when the server version is strictly greater than MApplication.versionCode:
     * server 12 against installed 11 proceeds, while 11 against 11 shows a toast instead.
     */
    public void checkVersion(AppUpdateInfo responseData) {
        if (responseData.version > MApplication.versionCode) {
            String downloadUrl = responseData.downloadUrl.toLowerCase();
            if (downloadUrl.startsWith("http") && downloadUrl.endsWith(".apk")) {
                String lastUrl = SharedPrefs.getString("download_url");
                // A URL equal to the one saved by an earlier startDownload is not queued again,
                // and a toast is shown instead.
                if (!responseData.downloadUrl.equals(lastUrl)) {
                    // Update type 2 starts the download without asking; every other value shows
                    // the confirm dialog first.
                    if (responseData.updateType == 2) {
                        startDownload(responseData);
                    } else {
                        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), "发现新版本：" + responseData.name, responseData.updateContent);
                        confirmDialog.setConfirmText("更新");
                        confirmDialog.setListener(new DownloadConfirmCallback(this, responseData));
                        confirmDialog.show();
                    }
                } else {
                    ToastUtil.showLong("正在下载");
                }
            } else {
                ToastUtil.show("下载地址错误");
            }
        } else {
            ToastUtil.showLong("已经是最新版本");
        }
    }

    final void startDownload(AppUpdateInfo responseData) {
        ToastUtil.showLong("开始后台下载");
        DownloadManager manager = (DownloadManager) MApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(responseData.downloadUrl));
        request.setTitle(MApplication.appLabel + responseData.name);
        // Only Wi-Fi is allowed, so on other networks the download waits in the system queue.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // The saved URL is what checkVersion compares against on later checks; the id returned by
        // enqueue is stored under download_id.
        SharedPrefs.putString("download_url", responseData.downloadUrl);
        long downloadId = manager.enqueue(request);
        SharedPrefs.putLong("download_id", downloadId);
    }

    @Override
    protected void onPrepare() {
        retryEnabled = true;
    }
}
