/*
 * Decodes local image files into bitmaps scaled toward a requested size and keeps them in one
 * process-wide LRU memory cache. Cache keys are the path plus "(width,height)". load maps http and
 * ftp URLs through FileUtil.toLocalPath and checks the cache. It then calls decodeFromDisk with an
 * extra sample step rising from 1 to 10 until a decode succeeds. decodeFromDisk reads the bounds,
 * picks a sample rate, applies FileUtil.readRotation and caches sized results; requests with width
 * and height both zero are never cached.
 */
package com.obtazo.library.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.util.LruCache;

import com.obtazo.library.base.BaseApplication;
import com.obtazo.library.util.FileUtil;
import com.obtazo.library.util.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapLoader {

    /**
     * The budget is in bytes, since BitmapMemoryCache sizes each entry by its pixel bytes.
     */
    public final static LruCache<String, Bitmap> memoryCache;

    static {
        // One eighth of the maximum heap, e.g. 32 MB of a 256 MB heap.
        final int maxMem = (int) Runtime.getRuntime().maxMemory() / 8;
        memoryCache = new BitmapMemoryCache(maxMem);
    }

    /**
     * Looks up only the key form that load stores; url must not be null.
     */
    public static Bitmap getFromMemory(final String url, final int width, final int height) {
        if (width != 0 || height != 0) {
            String img_url = url;
            if (img_url.startsWith("http://") || img_url.startsWith("ftp://")) {
                img_url = FileUtil.toLocalPath(img_url);
            }
            return memoryCache.get(img_url + "(" + width + "," + height + ")");
        }
        return null;
    }

    private static Bitmap decodeFromDisk(String url, int reqWidth, int reqHeight, int extra) {
        File file = new File(url);
        Bitmap bitmap = null;
        if (file.exists()) {
            FileOutputStream fos = null;
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url, opts);
                int rate;
                if (reqWidth == 0 && reqHeight == 0) {
                    // With no requested size the screen sets the rate, e.g. 4000×3000 on a
                    // 1080×1920 screen gives min(3, 1) = 1.
                    rate = Math.min(opts.outWidth / ScreenUtil.getScreenWidth(), opts.outHeight / ScreenUtil.getScreenHeight());
                } else if (reqWidth != 0 && reqHeight != 0) {
                    // The smaller ratio keeps both sides at or above the request, e.g. 2000×1000
                    // asked at 400×400 gives min(5, 2) = 2.
                    rate = Math.min(opts.outWidth / reqWidth, opts.outHeight / reqHeight);
                } else {
                    if (reqWidth != 0) {
                        rate = opts.outWidth / reqWidth;
                    } else {
                        rate = opts.outHeight / reqHeight;
                    }
                }
                // large files get a scaled copy on disk next to the original
                File cacheFile = null;
                // Only for a sized request that downsamples; an existing copy is returned as
                // decoded, without rotation.
                if (rate > 1 && (reqWidth != 0 || reqHeight != 0) && file.length() > 1024 * 1024) {
                    String cachePath = url + "(" + reqWidth + "," + reqHeight + ")";
                    cacheFile = new File(cachePath);
                    if (cacheFile.exists()) {
                        bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
                        putToMemory(cacheFile.getPath(), bitmap);
                        return bitmap;
                    }
                }
                // extra from load is at least 1, so a rate of 2 first decodes with inSampleSize 3.
                // A rate of 0 (image smaller than the request) becomes 1, a full-size decode.
                rate = rate + extra;
                if (rate > 1) {
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = rate;
                    bitmap = BitmapFactory.decodeFile(url, opts);
                } else if (reqWidth == 0 && reqHeight == 0) {
                    trimMemory();
                    bitmap = BitmapFactory.decodeFile(url);
                } else {
                    bitmap = BitmapFactory.decodeFile(url);
                }
                if (bitmap == null) {
                    return null;
                }
                int rotation = FileUtil.readRotation(file.getPath());
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    // The rotated copy replaces the original, whose pixels are freed at once.
                    Bitmap tmpBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap.recycle();
                    bitmap = tmpBitmap;
                }
                if (reqWidth != 0 || reqHeight != 0) {
                    String cacheKey = url + "(" + reqWidth + "," + reqHeight + ")";
                    putToMemory(cacheKey, bitmap);
                }
                // Set only when no copy existed yet, so the scaled bitmap is written once, as a
                // quality-100 JPEG.
                if (cacheFile != null) {
                    fos = new FileOutputStream(cacheFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                }
            } catch (Throwable e) {
                // Catching Throwable covers OutOfMemoryError; the null result makes load retry
                // with a coarser sample step.
                e.printStackTrace();
                // A bitmap the memory cache already holds stays usable for its later hits.
                if (bitmap != null && memoryCache.get(url + "(" + reqWidth + "," + reqHeight + ")") != bitmap) {
                    bitmap.recycle();
                }
                bitmap = null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    public static void trimMemory() {
    }

    /**
     * Keeps the wider bitmap per key: a 200-pixel-wide one does not replace a 400-pixel-wide one,
     * but an equal or wider one does. A null key or bitmap is ignored.
     */
    public static void putToMemory(final String key, final Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        Bitmap bitmap_temp = memoryCache.get(key);
        if (bitmap_temp == null || bitmap.getWidth() >= bitmap_temp.getWidth()) {
            memoryCache.put(key, bitmap);
        }
    }

    public static Bitmap load(String path, int width, int height) {
        if (path.startsWith("http://") || path.startsWith("ftp://")) {
            path = FileUtil.toLocalPath(path);
        }
        Bitmap mBitmap = null;
        if (width != 0 || height != 0) {
            mBitmap = memoryCache.get(path + "(" + width + "," + height + ")");
            if (mBitmap != null) {
                return mBitmap;
            }
        }

        // Without mounted external storage, only a cache hit can return a bitmap.
        boolean sdCardExist = BaseApplication.isExternalStorageMounted();
        if (sdCardExist) {
            int rate = 0;
            // At most ten attempts, each one sample step coarser, so memory failures on big images
            // retry at smaller decoded sizes.
            do {
                rate++;
                mBitmap = decodeFromDisk(path, width, height, rate);
                if (mBitmap != null) {
                    return mBitmap;
                }
            } while (rate < 10);
        }
        return null;
    }
}
