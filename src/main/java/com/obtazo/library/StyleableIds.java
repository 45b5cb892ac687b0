/*
 * Pairs int arrays of attribute identifiers with index constants that name positions in those
 * arrays. An index is meant for its own array: Selector[Selector_icon] is Selector[2], which is
 * 2130771972. Across all nine arrays the identifiers run from 2130771968 to 2130771992, each
 * appearing exactly once.
 */
package com.obtazo.library;

public final class StyleableIds {

    /**
     * Every index constant is below its array's length, and every array position has exactly one
     * index name. Reordering an array without updating its indexes makes lookups read a different
     * attribute.
     */
    public static final int[] AutoWrapLayout = {2130771973, 2130771974};
    public static final int AutoWrapLayout_margin = 0;
    public static final int AutoWrapLayout_maxHeight = 1;

    public static final int[] ForegroundImageView = {2130771989};
    public static final int ForegroundImageView_foreground = 0;

    public static final int[] GroupAvatarImageView = {2130771975};
    public static final int GroupAvatarImageView_gap = 0;

    public static final int[] MySeekBar = {2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
            2130771982, 2130771983, 2130771984};
    /**
     * MySeekBar indexes are listed by name, not by position. thumbHeight is 0 and picks
     * 2130771976, while progress is 8 and picks 2130771984, the last element.
     */
    public static final int MySeekBar_backProgressDrawable = 4;
    public static final int MySeekBar_maxProgress = 7;
    public static final int MySeekBar_progress = 8;
    public static final int MySeekBar_progressBackground = 6;
    public static final int MySeekBar_progressDrawable = 5;
    public static final int MySeekBar_progressHeight = 2;
    public static final int MySeekBar_thumb = 3;
    public static final int MySeekBar_thumbHeight = 0;
    public static final int MySeekBar_thumbWidth = 1;

    public static final int[] OverScrollListView = {2130771988};
    public static final int OverScrollListView_blankHeadHeight = 0;

    public static final int[] PointLay = {2130771985, 2130771986, 2130771987};
    public static final int PointLay_selected_color = 1;
    /**
     * PointLay_size is 0 although it is declared after selected_color, which is 1.
     */
    public static final int PointLay_size = 0;
    public static final int PointLay_unselected_color = 2;

    public static final int[] RoundImageView = {2130771968, 2130771969};
    public static final int RoundImageView_roundHeight = 1;
    public static final int RoundImageView_roundWidth = 0;

    public static final int[] Selector = {2130771970, 2130771971, 2130771972};
    public static final int Selector_icon = 2;
    public static final int Selector_max = 1;
    public static final int Selector_text = 0;

    public static final int[] StrokeTextView = {2130771990, 2130771991, 2130771992};
    public static final int StrokeTextView_stroke_color = 1;
    public static final int StrokeTextView_stroke_width = 2;
    public static final int StrokeTextView_text_color = 0;
}
