package com.obtazo.library.image;

import java.io.File;

/**
 * Runnable that tells every listener of one load entry that the url has finished and passes the
 * file. The listeners are read when run executes, not when the runnable is built.
 */
class DoneNotifier implements Runnable {
    private final LoadEntry entry;
    private final String url;
    private final File file;

    DoneNotifier(LoadEntry entry, String url, File file) {
        this.entry = entry;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        for (LoadCallback listener : entry.listeners) {
            listener.onDone(url, file);
        }
    }
}
