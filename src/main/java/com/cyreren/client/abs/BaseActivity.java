package com.cyreren.client.abs;

import android.os.Bundle;

import com.cyreren.client.R;
import com.cyreren.client.application.ActivityStackManager;

/**
 * The app's base screen: reports itself to ActivityStackManager, and names the library's title-bar,
 * gesture and activation members as the screens call them.
 */
public abstract class BaseActivity extends com.obtazo.library.base.BaseActivity {

    private boolean skipAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance2().onActivityAdded(this);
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

    public void setHeaderTitle(String title) {
        setTitleText(title);
    }

    public void setRightButtonText(int textId) {
        setRightTitle(textId);
    }

    public void setRightButtonText(String text) {
        setRightTitleText(text);
    }

    public void setRightButtonRes(int textId) {
        setRightTitle(textId);
    }

    public void setRightText(int textId) {
        setRightTitle(textId);
    }

    public void setRightText(String text) {
        setRightTitleText(text);
    }

    public void setRightTextRes(int textId) {
        setRightTitle(textId);
    }

    public void setSlideFinishEnabled(boolean enabled) {
        setGestureEnabled(enabled);
    }

    public void setSwipeBackEnabled(boolean enabled) {
        setGestureEnabled(enabled);
    }

    public void setClosing(boolean closing) {
        setCropMode(closing);
    }
}
