package com.cyreren.client.activity;

import com.obtazo.library.callback.LoadCallback;
import com.cyreren.client.account.UnreadCount;

class MyselfDataCallback implements LoadCallback<UnreadCount> {
    final MyselfActivity activity;

    MyselfDataCallback(MyselfActivity activity) {
        this.activity = activity;
    }

    /**
     * The counts are kept on the screen, so onStart can draw them again on return.
     */
    @Override
    public void onSuccess(UnreadCount result) {
        activity.userStats = result;
        activity.showCounts();
    }

    @Override
    public void onLoaded(UnreadCount result) {
    }

    @Override
    public void onError(String error, int code) {
    }

    @Override
    public void onFinish() {
    }
}
