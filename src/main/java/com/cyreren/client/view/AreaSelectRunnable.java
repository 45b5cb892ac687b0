/*
 * Runnable that, when run, sets the stored target view's selected state to true, for whichever
 * code posts or calls it.
 */
package com.cyreren.client.view;

import android.view.View;

class AreaSelectRunnable implements Runnable {
    final AreaSelectorView area;
    final View target;

    AreaSelectRunnable(AreaSelectorView areaSelectorView, View view) {
        this.area = areaSelectorView;
        this.target = view;
    }

    @Override
    public void run() {
        this.target.setSelected(true);
    }
}
