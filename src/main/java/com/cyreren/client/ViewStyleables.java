package com.cyreren.client;

/**
 * Attribute ids of the app's own views, pinned in res/values/public.xml; each Name_attr int is an
 * index into the matching array.
 */
public final class ViewStyleables {

    public static final int[] SlidingMenu = {2130771993};
    public static final int SlidingMenu_rightPadding = 0;
}
