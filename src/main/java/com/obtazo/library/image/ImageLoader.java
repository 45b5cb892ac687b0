/*
 * Static entry points that bind an image url to an ImageView. displayWithOptions waits for a
 * pre-draw while the view has no width, then loadWithSize passes the view's size to displayFull.
 * prepareView writes the url and a false finish flag as view tags, shows the placeholder and tries
 * BitmapLoader.getFromMemory; on a miss displayFull queues a LoadTask on TaskExecutor, which tries
 * BitmapLoader.load and then Downloader.getFile. Every bitmap found is wrapped in a DisplayTask
 * and passed to HandlerUtil.post, where the tags decide whether it is still wanted.
 */
package com.obtazo.library.image;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.obtazo.library.WidgetIds;
import com.obtazo.library.callback.ImageCallback;
import com.obtazo.library.util.HandlerUtil;

public final class ImageLoader {

    /**
     * Shows the resource only when its id is positive; zero, a negative id, or a resource whose
     * loading throws all leave the view with no drawable.
     */
    protected static void setImageOrClear(ImageView imageView,
                                          int imageResource) {
        if (imageResource > 0) {
            try {
                imageView.setImageResource(imageResource);
            } catch (Throwable t) {
                imageView.setImageDrawable(null);
            }
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * No placeholder and no callback, with fading on.
     */
    public static void display(ImageView imageView,
                               String url) {
        displayWithOptions(imageView, url, 0, null, true);
    }

    public static void displayWithPlaceholder(ImageView imageView,
                                              String url, final int imageResource) {
        displayWithOptions(imageView, url, imageResource, null, true);
    }

    /**
     * Decodes on the calling thread and sets the bitmap directly, without touching the tags; a
     * null result leaves the view unchanged.
     */
    public static void displayFromMemory(ImageView imageView,
                                         String url, int w, int h) {
        Bitmap bitmap = BitmapLoader.load(url, w, h);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public final static void displayFull(ImageView imageView, String url,
                                         int width, int height, int defaultRes, ImageCallback callback) {
        // prepareView returns true only for a non-blank url that getFromMemory did not find; only
        // then is a background LoadTask queued on normalPool.
        if (prepareView(imageView, url, width, height, defaultRes, callback)) {
            TaskExecutor.execute((new LoadTask(url, width, height, imageView,
                    callback)));
        }
    }

    public static void displayWithCallback(ImageView imageView,
                                           String url, int defaultRes, ImageCallback callback) {
        displayWithOptions(imageView, url, defaultRes, callback, true);
    }

    public static void displayWithOptions(ImageView imageView,
                                          String url, int defaultRes, ImageCallback callback,
                                          boolean fade) {
        if (imageView != null) {
            // Zero width means the view is not laid out yet; with fading on, loading waits for the
            // next pre-draw so the real size is known. With fading off the size would be passed as
            // 0x0 anyway, so it loads at once.
            if (imageView.getWidth() == 0 && fade) {
                ViewTreeObserver vto = imageView.getViewTreeObserver();
                vto.addOnPreDrawListener(new PreDrawLoader(imageView, url,
                        defaultRes, callback, fade));
            } else {
                loadWithSize(imageView, url, defaultRes, callback, fade);
            }
        }
    }

    private static void postBitmap(String url,
                                   ImageView imageView, ImageCallback callback, Bitmap bitmap,
                                   boolean fade) {
        // The bitmap always reaches the view through HandlerUtil.post, never directly from the
        // worker thread.
        HandlerUtil.post(new DisplayTask(imageView, url, callback, bitmap, fade));
    }

    /**
     * Called from LoadTask; a hit from BitmapLoader.load is posted with fading on, and false tells
     * the caller to fall back to the download path.
     */
    public static boolean tryLoadFromMemory(String url, int reqWidth,
                                            int reqHeight, ImageView imageView, ImageCallback callback) {
        Bitmap bitmap = BitmapLoader.load(url, reqWidth, reqHeight);
        if (bitmap != null) {
            postBitmap(url, imageView, callback, bitmap, true);
            return true;
        } else {
            return false;
        }
    }

    // Returns true when the image still has to be loaded in the background.
    protected static boolean prepareView(ImageView imageView, String url,
                                         int width, int height, int defaultRes, ImageCallback callback) {
        // Work restarts when the url tag is missing or differs, when the view has no drawable, or
        // when a placeholder was given and the previous load is not finished; otherwise nothing is
        // done. Example: a recycled view rebound from url A to B fails the equals check and starts
        // over.
        if ((imageView.getTag(WidgetIds.image_download_tag_id) == null
                || !imageView.getTag(WidgetIds.image_download_tag_id).equals(
                url)) || imageView.getDrawable() == null
                || (imageView.getDrawable() == null)
                || (defaultRes > 0 && !(Boolean) imageView
                .getTag(WidgetIds.image_download_tag_finish))) {
            // Tags are written before any lookup, so a DisplayTask still pending for an older url
            // sees the new id tag and drops its bitmap.
            imageView.setTag(WidgetIds.image_download_tag_finish, false);
            imageView.setTag(WidgetIds.image_download_tag_id, url);

            // onLoadStart fires before the blank-url check, so a blank url gets a start call but
            // no DisplayTask.
            if (callback != null) {
                callback.onLoadStart();
            }

            // Null or blank url: only the placeholder, or no drawable, is shown and nothing is
            // queued.
            if (url == null || url.trim().isEmpty()) {
                setImageOrClear(imageView, defaultRes);
                return false;
            }

            // On a hit the posted DisplayTask supplies the image and no background load is needed;
            // on a miss the placeholder shows while LoadTask runs.
            if (!tryLoadFromDisk(url, width, height, imageView, callback)) {
                setImageOrClear(imageView, defaultRes);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean tryLoadFromDisk(String url, int reqWidth,
                                          int reqHeight, ImageView imageView, ImageCallback callback) {
        Bitmap bitmap = BitmapLoader.getFromMemory(url, reqWidth, reqHeight);
        if (bitmap != null) {
            // Unlike the other two paths, this one posts with fading off.
            postBitmap(url, imageView, callback, bitmap, false);
            return true;
        }
        return false;
    }

    static void loadWithSize(ImageView imageView, String url,
                             int defaultRes, ImageCallback callback, boolean fade) {
        // The view's current size is passed only when fading is on; with fading off both
        // dimensions are 0.
        displayFull(imageView, url, fade ? imageView.getWidth() : 0,
                fade ? imageView.getHeight() : 0, defaultRes, callback);
    }

    /**
     * Blocks the calling thread; LoadTask calls it from a pool thread. The file is downloaded, then
     * decoded from the path BitmapLoader maps the url to. A null result leaves the placeholder in
     * place.
     */
    public static void loadSynchronously(String url, int reqWidth,
                                         int reqHeight, ImageView imageView, ImageCallback callback) {
        // On either null no DisplayTask is posted, so the callback gets no completion call.
        Bitmap bitmap = Downloader.getFile(url) != null ? BitmapLoader.load(url, reqWidth, reqHeight) : null;
        if (bitmap != null) {
            postBitmap(url, imageView, callback, bitmap, true);
        }
    }

}
