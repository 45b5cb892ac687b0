/*
 * Tracks open activities in a map keyed by class name. It starts LoadingActivity when the first
 * activity to register is another screen, and can close every screen except MainActivity.
 */
package com.cyreren.client.application;

import android.util.Log;

import com.obtazo.library.base.ActivityStack;
import com.obtazo.library.base.BaseActivity;
import com.cyreren.client.activity.LoadingActivity;
import com.cyreren.client.activity.MainActivity;

public final class ActivityStackManager extends ActivityStack {
    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        // Replaces the shared instance when it is null or is another ActivityStack subclass, so
        // the cast below cannot fail.
        if (instance == null || !(instance instanceof ActivityStackManager)) {
            instance = new ActivityStackManager();
        }
        return (ActivityStackManager) instance;
    }

    @Override
    public void onActivityAdded(BaseActivity activity) {
        // Posting to the decor view runs the restart on the UI thread after the current message,
        // not inside registration itself.
        if (activityMap.isEmpty() && !(activity instanceof LoadingActivity)) {
            activity.getWindow().getDecorView().post(new RestartLoadingRunnable(this));
        }
        activityMap.put(activity.getClass().getName(), activity);
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return getCurrentBaseActivity();
    }

    public BaseActivity getCurrentBaseActivity() {
        return super.getCurrentActivity();
    }

    public MainActivity returnToMain() {
        BaseActivity mainActivity = null;
        for (BaseActivity activity : activityMap.values()) {
            if (activity instanceof MainActivity) {
                mainActivity = activity;
            } else {
                Log.i("devuser", "finish:" + activity.getClass().getSimpleName());
                activity.setActive(true);
                activity.finish();
            }
        }
        activityMap.clear();
        if (mainActivity != null) {
            activityMap.put(mainActivity.getClass().getName(), mainActivity);
        }
        // Returns null, and leaves the map empty, when no MainActivity was registered.
        return (MainActivity) mainActivity;
    }

}
