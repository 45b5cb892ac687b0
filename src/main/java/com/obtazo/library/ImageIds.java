/*
 * Holds twelve int identifiers for images as fixed constants, listed by name.
 */
package com.obtazo.library;

/**
 * These compile-time constants are inlined into readers. None of these values repeats one in
 * com.quabetra.DrawableIds.
 */
public final class ImageIds {

    public static final int fresh_arrow_gray = 2130837559;
    public static final int icon_fail = 2130837646;
    public static final int icon_success = 2130837652;
    public static final int progressbar_task = 2130837676;
    public static final int prompt_bg = 2130837677;
    public static final int round_black_transparent = 2130837679;
    public static final int selector_bg_fast_scroll_index_view = 2130837688;
    /**
     * The five selector_button_ values run consecutively in name order from 2130837691 to
     * 2130837695. DrawableIds.selector_btn_flash takes 2130837689, just before this run, so the
     * two classes' values interleave.
     */
    public static final int selector_button_bottom = 2130837691;
    public static final int selector_button_foreground = 2130837692;
    public static final int selector_button_middle = 2130837693;
    public static final int selector_button_single = 2130837694;
    public static final int selector_button_top = 2130837695;
}
