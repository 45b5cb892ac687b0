package com.cyreren.client;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The framework's TabHost for the start, in place of Robolectric's shadow, which puts the tab
 * indicators outside the TabWidget and selects no first tab:
 * @Config(shadows = {StartHost.FrameworkTabHost.class, StartHost.FrameworkTabSpec.class}).
 */
public final class StartHost {

    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }
}
