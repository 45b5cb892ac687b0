/*
 * Background image load that waits while its PausableImageLoader is paused and drops itself when
 * its sequence number lies outside the last resume window. It then tries ImageLoader's disk,
 * memory and synchronous paths.
 */
package com.obtazo.library.image;

import android.widget.ImageView;

import com.obtazo.library.callback.ImageCallback;

class GatedLoadTask implements Runnable {

    final PausableImageLoader loader;
    private final int seq;
    private final String url;
    private final int width;
    private final int height;
    private final ImageView view;
    private final ImageCallback callback;

    GatedLoadTask(PausableImageLoader loader, int seq, String url, int width, int height, ImageView view, ImageCallback callback) {
        this.loader = loader;
        this.seq = seq;
        this.url = url;
        this.width = width;
        this.height = height;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        long t = System.currentTimeMillis();
        // block while the loader is paused; the check runs under the lock resume notifies with,
        // so its wake-up cannot fall between them. An interrupt ends the task.
        synchronized (loader) {
            while (!loader.ready) {
                try {
                    loader.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        // Both bounds start at -1, so every non-negative seq is dropped until resume sets a
        // window; e.g. after resume(10, 20), seq 5 returns here.
        if (seq > loader.maxSeq || seq < loader.minSeq) {
            return;
        }
        // A wait of at most one second skips the disk attempt; after a longer wait, a true result
        // from tryLoadFromDisk ends the task. Otherwise loadSynchronously runs only if
        // tryLoadFromMemory returns false.
        if ((System.currentTimeMillis() - t <= 1000 || !ImageLoader.tryLoadFromDisk(url, width, height, view, callback)) && !ImageLoader.tryLoadFromMemory(url, width, height, view, callback)) {
            ImageLoader.loadSynchronously(url, width, height, view, callback);
        }
    }
}
