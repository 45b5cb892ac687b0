/*
 * Lists 21 int identifiers for styles as constants. Together they fill 2131296256 to 2131296276
 * exactly once each, although the fields are ordered by name.
 */
package com.obtazo.library;

public final class StyleIds {

    public static final int activityAnimation = 2131296275;
    public static final int activityAnimation_alpha = 2131296276;
    public static final int activity_input = 2131296260;
    public static final int activity_search = 2131296261;
    public static final int alert_dialog = 2131296271;
    public static final int alphaAnimation = 2131296262;
    public static final int animation_input = 2131296259;
    /**
     * appTheme has the lowest value in the run.
     */
    public static final int appTheme = 2131296256;
    /**
     * Each *_animation field sits one below its dialog: context_munu_dialog_animation is
     * 2131296266 and context_munu_dialog is 2131296267. top_munu_ follows the same pattern at
     * 2131296268 and 2131296269.
     */
    public static final int context_munu_dialog = 2131296267;
    public static final int context_munu_dialog_animation = 2131296266;
    public static final int popupAnimation = 2131296264;
    public static final int popupAnimation_alpha = 2131296265;
    public static final int scaleAnimation = 2131296263;
    public static final int text_shadow = 2131296272;
    public static final int text_shadow_black = 2131296273;
    public static final int text_shadow_white = 2131296274;
    public static final int top_munu_dialog = 2131296269;
    public static final int top_munu_dialog_animation = 2131296268;
    public static final int transparent_activity = 2131296257;
    public static final int transparent_dialog = 2131296270;
    public static final int transparent_full_activity = 2131296258;
}
