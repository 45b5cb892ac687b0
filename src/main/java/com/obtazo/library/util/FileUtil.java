package com.obtazo.library.util;

import android.media.ExifInterface;

import com.obtazo.library.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A downloaded URL is stored under the md5 of the URL plus the URL's extension, e.g.
 * "http://a/b.jpg" becomes "<md5>.jpg", so a media check on the path still sees the extension.
 */
public final class FileUtil {

    /**
     * Long-lived downloads go to the app directory, the others to the cache directory.
     */
    public static String getDownloadPath(String url, boolean longLived) {
        String dir = longLived ? BaseApplication.getAppDirPath() : BaseApplication.getCacheDirPath();
        String name = FileHashUtil.hash(url);
        int end = url.indexOf('?') < 0 ? url.length() : url.indexOf('?');
        int dot = url.lastIndexOf('.', end - 1);
        if (dot > url.lastIndexOf('/', end - 1)) {
            name += url.substring(dot, end);
        }
        return new File(dir, name).getPath();
    }

    /**
     * Where Downloader.getFile keeps the file of a URL.
     */
    public static String toLocalPath(String url) {
        return getDownloadPath(url, true);
    }

    public static String getTempPath(String path) {
        return path + ".tmp";
    }

    public static void move(File from, File to) {
        to.delete();
        from.renameTo(to);
    }

    /**
     * Degrees to turn the image by, from its EXIF orientation: 0, 90, 180 or 270. A file without
     * EXIF data gives 0.
     */
    public static int readRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads a text asset as UTF-8; a missing asset gives "".
     */
    public static String readText(String assetName) {
        try (InputStream in = BaseApplication.getInstance().getAssets().open(assetName)) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
