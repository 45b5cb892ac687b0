/*
 * Downloads a URL to a file over HttpURLConnection and marks the URL busy in the entries map, so
 * duplicate callers share the running transfer. Start, progress, completion and failure go to
 * LoadCallback listeners via HandlerUtil.post. On the main thread fetch queues a DownloadTask and
 * returns null; on other threads it downloads inline or waits for the running transfer.
 * downloadWithRetry calls download up to five times. download streams into a temporary file,
 * resumes from a DownloadInfoTable record, fetches the last 512 KB of large media first, then
 * moves the file into place. Whoever runs the transfer removes the URL from entries afterwards,
 * which also releases waiting threads.
 */
package com.obtazo.library.image;

import android.os.Looper;
import android.util.Log;

import com.obtazo.library.db.DownloadInfoTable;
import com.obtazo.library.util.FileUtil;
import com.obtazo.library.util.HandlerUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Downloader {

    /**
     * A key's presence means a transfer for that URL is running. Its value stays the shared
     * placeholder until a listener or waiter needs a real entry.
     */
    static final Map<String, LoadEntry> entries = new ConcurrentHashMap<String, LoadEntry>();
    /**
     * Stands for a busy URL with nothing attached: the notify methods and isCancelled skip it, and
     * getOrCreateEntry swaps it out before anything is added.
     */
    private static final LoadEntry placeholder = new LoadEntry();

    /**
     * Off the main thread this blocks and returns the file; on the main thread it starts a
     * background download and returns null.
     */
    public static File getFile(String url) {
        return getFileAsync(url, true, null);
    }

    public static File fetch(String url, String path, LoadCallback listener) {
        File target;
        // putIfAbsent marks the URL busy in one step, so two callers never both download it.
        if (entries.putIfAbsent(url, placeholder) != null) {
            LoadEntry entry = getOrCreateEntry(url);
            if (entry == null) {
                // the running download ended since the check: start over
                return fetch(url, path, listener);
            }
            // The main thread never blocks here: it gets null, and the listener receives the
            // result later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                target = null;
                if (listener != null) {
                    entry.add(listener);
                }
            } else {
                // wait for the running download of the same url, until it sets the file or its
                // entry leaves the map; the timed wait also covers an end before this wait
                if (listener != null) {
                    entry.add(listener);
                }
                synchronized (entry) {
                    // notifyFailed wakes this wait without setting file, so after a failure the
                    // loop ends only once the entry is removed.
                    while (entry.file == null && entries.get(url) == entry) {
                        try {
                            entry.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // An interrupt stops the wait; target is then whatever file has been
                            // set, possibly null.
                            break;
                        }
                    }
                }
                target = entry.file;
            }
        } else {
            // Without a listener the placeholder put by the check marks the URL as busy, so
            // duplicate callers wait rather than start a second download.
            if (listener != null) {
                getOrCreateEntry(url).add(listener);
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                target = null;
                TaskExecutor.executeLimited(new DownloadTask(url, path));
            } else {
                target = downloadWithRetry(url, path);
                // Removing the entry right after the inline transfer ends the waits of other
                // threads for this URL.
                entries.remove(url);
            }
        }
        return target;
    }

    /**
     * FileUtil.getDownloadPath chooses the target path from the URL and the longLivedCache flag.
     */
    public static File getFileAsync(String url, boolean longLivedCache, LoadCallback listener) {
        String path = FileUtil.getDownloadPath(url, longLivedCache);
        return fetch(url, path, listener);
    }

    /**
     * Identity encoding makes the content length count the bytes that land on disk. start and end
     * both 0 send no Range header, and end 0 leaves the range open. E.g. (1000, 0) gives
     * "bytes=1000-", and (0, 499) gives "bytes=0-499".
     */
    private static HttpURLConnection openRangeConnection(URL url, long start, long end) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        connection.setRequestProperty("Accept-Encoding", "identity");
        if (start != 0 || end != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("bytes=");
            sb.append(start);
            sb.append("-");
            if (end != 0) {
                sb.append(end);
            }
            connection.setRequestProperty("RANGE", sb.toString());
        }
        return connection;
    }

    private static void notifyStart(String url, int contentLength) {
        LoadEntry entry = entries.get(url);
        if (entry != null && entry != placeholder) {
            HandlerUtil.post(new StartNotifier(entry, url, contentLength));
        }
    }

    /**
     * file is set before notifyAll, so woken waiters in fetch read it and leave their loop.
     */
    private static void notifyDone(String url, File target) {
        LoadEntry entry = entries.get(url);
        if (entry != null && entry != placeholder) {
            entry.file = target;
            synchronized (entry) {
                entry.notifyAll();
            }
            HandlerUtil.post(new DoneNotifier(entry, url, target));
        }
    }

    /**
     * Copies the stream into targetFile until end of input. On cancellation it closes the file,
     * stream and connection, saves downTask's progress and returns false. With rangeRead the bytes
     * count only into downTask.end. Otherwise they count into read, and progress is sent only when
     * the percentage rises a whole point, e.g. 150 of 10,000 bytes gives 1.5, so percent goes from
     * 0 to 1.
     */
    private static boolean transferData(String url, HttpURLConnection connection, InputStream inputStream, RandomAccessFile targetFile, File target, byte[] buf, int contentLength, com.obtazo.library.download.DownloadTask downTask, boolean rangeRead) throws IOException {
        int len;
        while ((len = inputStream.read(buf)) != -1) {
            if (isCancelled(url)) {
                Log.i("nero", "cancel:" + downTask.read + ":" + contentLength);
                targetFile.close();
                inputStream.close();
                connection.disconnect();
                DownloadInfoTable infoTable = new DownloadInfoTable();
                infoTable.save(downTask, false);
                infoTable.close();
                return false;
            }
            targetFile.write(buf, 0, len);
            if (contentLength > 0) {
                if (rangeRead) {
                    downTask.end = downTask.end + len;
                } else {
                    downTask.read = downTask.read + len;
                    downTask.newPercent = (downTask.read / (float) contentLength) * 100;
                    if (downTask.newPercent > 100) {
                        downTask.newPercent = 100;
                    }
                    if (downTask.newPercent - downTask.percent >= 1) {
                        downTask.percent = (int) downTask.newPercent;
                        notifyProgress(url, downTask.percent);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Atomic, so concurrent callers for one URL share a single entry and their listeners get
     * notified. It swaps the placeholder for a real entry, and gives null once the download has
     * ended and left the map, so no entry is left behind that no download ends.
     */
    private static LoadEntry getOrCreateEntry(String url) {
        return entries.computeIfPresent(url, (key, entry) -> entry == placeholder ? new LoadEntry() : entry);
    }

    /**
     * Stops at the first non-null result and reports failure only when all five attempts fail.
     * download returns the target File on cancellation, so a cancelled transfer ends the retries
     * without notifyFailed.
     */
    static File downloadWithRetry(String url, String path) {
        File target = null;
        int times = 0;

        while (target == null && times < 5) {
            target = download(url, path);
            times++;
        }

        if (target == null) {
            notifyFailed(url);
        }

        return target;
    }

    private static void notifyProgress(String url, int percent) {
        LoadEntry entry = entries.get(url);
        if (entry != null && entry != placeholder) {
            HandlerUtil.post(new ProgressNotifier(entry, url, percent));
        }
    }

    /**
     * Wakes waiters without setting file; they keep waiting until the entry leaves the map.
     */
    private static void notifyFailed(String url) {
        LoadEntry entry = entries.get(url);
        if (entry != null && entry != placeholder) {
            synchronized (entry) {
                entry.notifyAll();
            }
            HandlerUtil.post(new FailNotifier(entry, url));
        }
    }

    /**
     * Returns the target on success and also on cancellation. It returns null for a non-200
     * response or an exception, which downloadWithRetry counts as a failed attempt.
     */
    private static File download(String url, String path) {
        File target = new File(path);
        File tempFile = new File(FileUtil.getTempPath(path));
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        RandomAccessFile targetFile = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        com.obtazo.library.download.DownloadTask downTask = null;
        try {
            // Keeps ':', '/', the query's '?', '=' and '&' and existing escapes, and encodes
            // spaces as %20, e.g. "a b.jpg" becomes "a%20b.jpg".
            String encode = URLEncoder.encode(url, "utf-8");
            encode = encode.replaceAll("\\+",
                    "%20").replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?")
                    .replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%25", "%");
            URL newUrl = new URL(encode);
            connection = openRangeConnection(newUrl, 0, 0);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] buf = new byte[1024];
                // getContentLength gives -1 when the length is unknown; the file is then not
                // preallocated and no progress is computed.
                int contentLength = connection.getContentLength();
                notifyStart(url, contentLength);
                DownloadInfoTable infoTable = new DownloadInfoTable();
                // A saved record comes from an earlier attempt that failed or was cancelled.
                com.obtazo.library.download.DownloadTask savedTask = infoTable.find(url);
                if (savedTask != null) {
                    // A record whose temp file is gone cannot be resumed, so it is dropped and the
                    // download starts over.
                    if (!tempFile.exists()) {
                        infoTable.delete(savedTask);
                    } else {
                        // resume where the previous attempt stopped
                        savedTask.start = savedTask.read;
                        downTask = savedTask;
                    }
                }
                infoTable.close();
                if (downTask == null) {
                    downTask = new com.obtazo.library.download.DownloadTask(url);
                }
                targetFile = new RandomAccessFile(tempFile, "rw");
                if (contentLength > 0) {
                    // Preallocating the full length lets the tail range be written at its final
                    // offset before the head arrives.
                    targetFile.setLength(contentLength);
                }
                // media files larger than 512 KB get their last 512 KB first
                boolean cutFromMiddle = contentLength > 1024 * 512 && downTask.end < 1024 * 512 && (
                        path.endsWith(".mp3") || path.endsWith(".mp4") || path.endsWith("m4a"));
                if (cutFromMiddle) {
                    connection.disconnect();
                    // E.g. with contentLength 2,000,000 the tail range starts at 2,000,000 −
                    // 524,288 = 1,475,712 and runs to the end, written from that offset.
                    connection = openRangeConnection(newUrl, contentLength - 1024 * 512, 0);
                    targetFile.seek(contentLength - 1024 * 512);
                    // end counts tail bytes from zero. A finished tail leaves it at 524,288, the
                    // value the resume branch checks.
                    downTask.end = 0;
                    inputStream = connection.getInputStream();
                    if (transferData(url, connection, inputStream, targetFile, target, buf, contentLength, downTask, true)) {
                        inputStream.close();
                        connection.disconnect();
                        // The head range then stops just before the tail, e.g. from start to
                        // 1,475,711.
                        connection = openRangeConnection(newUrl, downTask.start, contentLength - 1024 * 512 - 1);
                    } else {
                        return target;
                    }
                } else if (downTask.start > 0) {
                    connection.disconnect();
                    // If an earlier attempt finished the tail, only the gap from start up to the
                    // tail is requested; otherwise the rest of the file is.
                    if (downTask.end == 1024 * 512) {
                        connection = openRangeConnection(newUrl, downTask.start, contentLength - 1024 * 512 - 1);
                    } else {
                        connection = openRangeConnection(newUrl, downTask.start, 0);
                    }
                }
                // Writes continue at the byte where the earlier attempt stopped, or at 0 for a
                // fresh download.
                targetFile.seek(downTask.start);
                if (downTask.read > 0) {
                    downTask.newPercent = (downTask.read / (float) contentLength) * 100;
                    downTask.percent = (int) downTask.newPercent;
                }
                if (downTask.percent > 0) {
                    notifyProgress(url, downTask.percent);
                }
                inputStream = connection.getInputStream();
                if (transferData(url, connection, inputStream, targetFile, target, buf, contentLength, downTask, false)) {
                    targetFile.close();
                    inputStream.close();
                    connection.disconnect();
                    // After a separate tail fetch, read never includes the tail bytes, so 100
                    // percent is set here.
                    if (downTask.end > 0) {
                        downTask.percent = 100;
                        downTask.newPercent = 100;
                        notifyProgress(url, downTask.percent);
                    }
                    if (savedTask != null) {
                        infoTable = new DownloadInfoTable();
                        infoTable.delete(savedTask);
                        infoTable.close();
                    }
                    // The temp file is moved to the target only after the whole transfer has been
                    // written.
                    FileUtil.move(tempFile, target);
                    notifyDone(url, target);
                } else {
                    return target;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.i("nero", "下载失败：" + e.getMessage());
            e.printStackTrace();
            // Progress is saved only if head bytes were read, so the next attempt can resume from
            // them.
            if (downTask != null && downTask.read > 0) {
                DownloadInfoTable infoTable = new DownloadInfoTable();
                infoTable.save(downTask, false);
                infoTable.close();
            }
            target = null;
        } finally {
            if (targetFile != null) {
                try {
                    targetFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return target;
    }

    private static boolean isCancelled(String url) {
        LoadEntry entry = entries.get(url);
        return entry != null && entry != placeholder && entry.cancelled;
    }

}
