/*
 * Downloads one URL at background priority via Downloader.downloadWithRetry. It then removes the
 * URL's entry from Downloader.entries, which ends waits and lets later fetches start again.
 */
package com.obtazo.library.image;

class DownloadTask implements Runnable {

    private final String url;
    private final String path;

    DownloadTask(String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        Downloader.downloadWithRetry(url, path);
        Downloader.entries.remove(url);
    }
}
