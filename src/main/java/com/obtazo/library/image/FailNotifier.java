package com.obtazo.library.image;

/**
 * Runnable that reports the url's failure to every listener on its load entry at the time it runs.
 */
class FailNotifier implements Runnable {
    private final LoadEntry entry;
    private final String url;

    FailNotifier(LoadEntry entry, String url) {
        this.entry = entry;
        this.url = url;
    }

    @Override
    public void run() {
        for (LoadCallback listener : entry.listeners) {
            listener.onFail(url);
        }
    }
}
