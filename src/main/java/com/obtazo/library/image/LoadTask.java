/*
 * Background job queued by ImageLoader.displayFull: it lowers its thread to background priority,
 * tries BitmapLoader.load through tryLoadFromMemory, and only on a miss downloads through
 * loadSynchronously. Both paths post their result with fading on.
 */
package com.obtazo.library.image;

import android.widget.ImageView;

import com.obtazo.library.callback.ImageCallback;

class LoadTask implements Runnable {

    private final ImageView imageView;

    private final String url;

    private final int width;

    private final int height;

    private final ImageCallback callback;

    LoadTask(String url, int width, int height, ImageView imageView,
             ImageCallback callback) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.callback = callback;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        if (!ImageLoader.tryLoadFromMemory(url, width, height, imageView,
                callback)) {
            ImageLoader.loadSynchronously(url, width, height, imageView,
                    callback);
        }
    }

}
