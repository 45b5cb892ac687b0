/*
 * Connects the update confirmation dialog to the download: when the user confirms, it passes the
 * stored update info back to the owning task's startDownload.
 */
package com.cyreren.client.api;

import com.cyreren.client.dialog.ConfirmListener;
import com.cyreren.client.response.AppUpdateInfo;

class DownloadConfirmCallback implements ConfirmListener {
    final VersionUpdateTask owner;
    final AppUpdateInfo versionInfo;

    DownloadConfirmCallback(VersionUpdateTask versionUpdateTask, AppUpdateInfo responseData) {
        this.owner = versionUpdateTask;
        this.versionInfo = responseData;
    }

    @Override
    public boolean onConfirm() {
        owner.startDownload(versionInfo);
        return false;
    }
}
