/*
 * Runnable that hands one download percentage to the entry's listeners; one added during the loop
 * is missed, since the set is copy-on-write.
 */
package com.obtazo.library.image;

class ProgressNotifier implements Runnable {
    private final LoadEntry entry;
    private final String url;
    private final int percent;

    ProgressNotifier(LoadEntry entry, String url, int percent) {
        this.entry = entry;
        this.url = url;
        this.percent = percent;
    }

    @Override
    public void run() {
        for (LoadCallback listener : entry.listeners) {
            listener.onProgress(url, percent);
        }
    }
}
