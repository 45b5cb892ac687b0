/*
 * On success, stores the menu list, sizes the cursor and pager from its item count, attaches the
 * adapter, then posts WisdomDishesPostTask to show the items.
 */
package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.response.ResponseItemList;

class WisdomDishesCallback implements LoadCallback<ResponseItemList> {
    final WisdomDishesActivity activity;

    WisdomDishesCallback(WisdomDishesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(String error, int code) {
    }

    public void onDishesResult(ResponseItemList result) {
    }

    @Override
    public void onSuccess(ResponseItemList result) {
        onDishesLoaded(result);
    }

    public void onDishesLoaded(ResponseItemList result) {
        activity.smartMenus = result;
        // items must be non-null; an empty list gives zero pages, and the posted task then shows
        // nothing.
        activity.cursorCount = activity.smartMenus.items.size();
        activity.initCursor(activity.cursorCount);
        activity.pagerAdapter.setPageCount(activity.cursorCount);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        // Posted so that it runs after the adapter change, from the view's message queue.
        activity.viewPager.post(new WisdomDishesPostTask(this));
    }

    @Override
    public void onLoaded(ResponseItemList result) {
        onDishesResult(result);
    }
}
