/*
 * Passes the activity's person number to the fragment at the current page index; the page at
 * activity.index must be a DishesFragment, or the cast throws.
 */
package com.cyreren.client.activity;

import com.cyreren.client.queue.DishesFragment;

class StoresDetailsLoadTask implements Runnable {
    final StoresDetailsActivity activity;

    StoresDetailsLoadTask(StoresDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DishesFragment dishesFragment = (DishesFragment) activity.pagerAdapter.getFragment(activity.viewPager, activity.index);
        dishesFragment.setPersonNum(activity.personNumber);
    }
}
