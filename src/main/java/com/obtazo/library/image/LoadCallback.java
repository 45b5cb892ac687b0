package com.obtazo.library.image;

import java.io.File;

/**
 * Listener of one Downloader download; every call arrives on the main thread.
 */
public interface LoadCallback {
    void onStart(String url, int contentLength);

    void onProgress(String url, int percent);

    void onDone(String url, File file);

    void onFail(String url);
}
