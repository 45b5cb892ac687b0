package com.cyreren.client.abs;

import android.os.Bundle;

import com.cyreren.client.R;
import com.cyreren.client.application.ActivityStackManager;

/**
 * The app's base screen: reports itself to ActivityStackManager and plays the show/hide transition
 * of the start or finish that pauses it.
 */
public abstract class BaseActivity extends com.obtazo.library.base.BaseActivity {

    private boolean skipAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().onActivityAdded(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The transition of the start or finish that paused this screen.
        overridePendingTransition(skipAnimation ? 0 : R.anim.activity_show, skipAnimation ? 0 : R.anim.activity_hide);
        skipAnimation = false;
    }

    public void setSkipAnimation(boolean skipAnimation) {
        this.skipAnimation = skipAnimation;
    }
}
