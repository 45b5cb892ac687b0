/*
 * Applies a finished deletion to the queue screen by dropping the removed entries from its list
 * and redrawing it.
 */
package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.R;

import java.util.ArrayList;

class RemoveItemsCallback implements LoadCallback<Boolean> {
    final ArrayList removedItems;
    final MyQueueActivity activity;

    RemoveItemsCallback(MyQueueActivity activity, ArrayList removedItems) {
        this.activity = activity;
        this.removedItems = removedItems;
    }

    @Override
    public void onSuccess(Boolean result) {
        // removeAll drops every element equal to one in removedItems. Once the list is empty,
        // delete mode ends, the right title returns to the edit label and loading more is turned
        // back on.
        activity.queueItems.removeAll(removedItems);
        if (activity.queueItems.size() == 0) {
            activity.resetDeleteMode();
            activity.setRightTitle(R.string.edit);
            activity.setLoadMoreable(true);
        }
        activity.queueAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaded(Boolean result) {

    }

    @Override
    public void onError(String message, int code) {

    }

    @Override
    public void onFinish() {

    }
}
