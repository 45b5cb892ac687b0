/*
 * pause makes queued GatedLoadTasks block. resume sets the accepted sequence window and wakes them
 * under this object's lock. load picks a direct ImageLoader display path or queues a gated task.
 */
package com.obtazo.library.image;

import android.widget.ImageView;

import com.obtazo.library.callback.ImageCallback;

public final class PausableImageLoader {

    boolean ready = true;
    int minSeq = -1;
    int maxSeq = -1;

    public void pause() {
        ready = false;
    }

    public void resume(int min, int max) {
        minSeq = min;
        maxSeq = max;
        ready = true;
        synchronized (this) {
            this.notifyAll();
        }
    }

    public void load(int seq, String url, int width, int height, ImageView view, int resId, boolean loadServer, ImageCallback callback) {
        // An unmeasured view with no requested size goes to displayWithCallback. Otherwise, unless
        // loadServer is set, a task is queued only when prepareView returns true.
        if (width == 0 && height == 0 && view.getWidth() == 0) {
            ImageLoader.displayWithCallback(view, url, resId, callback);
        } else if (loadServer) {
            ImageLoader.displayFull(view, url, width, height, resId, callback);
        } else {
            if (ImageLoader.prepareView(view, url, width, height, resId, callback)) {
                TaskExecutor.execute(new GatedLoadTask(this, seq, url, width, height, view, callback));
            }
        }
    }

    public void loadView(int seq, String url, ImageView view, int resId, ImageCallback callback) {
        load(seq, url, view.getWidth(), view.getHeight(), view, resId, false, callback);
    }
}
