/*
 * Runnable that tells the entry's listeners a download began and its content length; the
 * copy-on-write set skips listeners added mid-loop.
 */
package com.obtazo.library.image;

class StartNotifier implements Runnable {
    private final LoadEntry entry;
    private final String url;
    private final int contentLength;

    StartNotifier(LoadEntry entry, String url, int contentLength) {
        this.entry = entry;
        this.url = url;
        this.contentLength = contentLength;
    }

    @Override
    public void run() {
        for (LoadCallback listener : entry.listeners) {
            listener.onStart(url, contentLength);
        }
    }
}
