package com.cyreren.client;

import android.location.Geocoder;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * What the start needs from the Robolectric host beyond its defaults, for
 * @Config(shadows = {StartHost.ShanghaiGeocoder.class, StartHost.FrameworkTabHost.class,
 * StartHost.FrameworkTabSpec.class}).
 */
public final class StartHost {

    public static void locateInShanghai() {
        ShanghaiLocation.set();
    }

    /** ShanghaiLocation's Geocoder answer. */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder extends ShanghaiLocation {
    }

    /**
     * With FrameworkTabSpec, runs the framework's TabHost instead of Robolectric's shadow, which puts
     * tab indicators outside the TabWidget and does not select the first tab.
     */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }
}
