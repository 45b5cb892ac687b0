/*
 * On the UI thread, attaches the adapter that the loader thread stored to the list view and hides
 * its loading indicator.
 */
package com.cyreren.client.activity;

class LocationCitiesUpdateTask implements Runnable {
    final LocationCitiesLoadThread loader;

    LocationCitiesUpdateTask(LocationCitiesLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.listView.setAdapter(loader.activity.adapter);
        loader.activity.listView.hideLoading();
    }
}
