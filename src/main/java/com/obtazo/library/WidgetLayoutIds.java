/*
 * Five int identifiers for layouts, rising in name order from 2130903104 to 2130903152.
 */
package com.obtazo.library;

public final class WidgetLayoutIds {

    public static final int loadmore = 2130903104;
    public static final int progress = 2130903112;
    public static final int toast = 2130903123;
    public static final int widget_my_seekbar = 2130903151;
    public static final int widget_refresh_header = 2130903152;
}
