/*
 * Holds int identifiers for animations as constants that are copied into readers at compile time.
 * Read in name order, the values rise from 2130968576 to 2130968606, with the two gaps noted
 * below.
 */
package com.obtazo.library;

/**
 * No constructor is declared, so Java supplies a public one; new AnimIds() compiles, but the
 * object carries no state.
 */
public final class AnimIds {

    public static final int activity_close = 2130968576;
    public static final int activity_hide = 2130968577;
    public static final int activity_open = 2130968578;
    public static final int activity_show = 2130968579;
    public static final int alpha_hide = 2130968580;
    public static final int alpha_show = 2130968581;
    public static final int context_dialog_hide = 2130968582;
    public static final int context_dialog_show = 2130968583;
    public static final int fade_in = 2130968584;
    public static final int fade_out = 2130968585;
    public static final int hold = 2130968586;
    public static final int in_bottom_to_up = 2130968587;
    public static final int in_left_to_right = 2130968588;
    public static final int in_right_to_left = 2130968589;
    /**
     * 2130968590 is skipped, so no field in this class maps to that number.
     */
    public static final int out_left_to_right = 2130968591;
    public static final int out_right_to_left = 2130968592;
    public static final int out_up_to_bottom = 2130968593;
    public static final int popup_hide = 2130968594;
    public static final int popup_show = 2130968595;
    public static final int push_bottom_in = 2130968596;
    public static final int push_bottom_out = 2130968597;
    public static final int push_left_in = 2130968598;
    public static final int push_left_out = 2130968599;
    public static final int scale_hide = 2130968600;
    public static final int scale_show = 2130968601;
    public static final int slide_in = 2130968602;
    public static final int slide_out = 2130968603;
    /**
     * 2130968604 is skipped as well.
     */
    public static final int top_dialog_hide = 2130968605;
    public static final int top_dialog_show = 2130968606;
}
