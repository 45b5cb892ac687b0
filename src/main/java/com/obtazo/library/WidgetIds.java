/*
 * Holds int identifiers for widgets as constants, listed by name; the values fall in separate runs
 * rather than one range.
 */
package com.obtazo.library;

public final class WidgetIds {

    /**
     * background, backProgress, progress and thumb take the consecutive values 2131165573 to
     * 2131165576.
     */
    public static final int backProgress = 2131165574;
    public static final int background = 2131165573;
    public static final int btn_title_right = 2131165189;
    public static final int contentLay = 2131165354;
    /**
     * The two image_download_tag_ fields are consecutive, with _id at 2131165184, one below
     * _finish.
     */
    public static final int image_download_tag_finish = 2131165185;
    public static final int image_download_tag_id = 2131165184;
    public static final int indexView = 2131165187;
    public static final int progress = 2131165575;
    /**
     * The four pull_to_refresh_ fields take 2131165577 to 2131165580, starting with
     * _header_parent.
     */
    public static final int pull_to_refresh_header = 2131165578;
    public static final int pull_to_refresh_header_parent = 2131165577;
    public static final int pull_to_refresh_image = 2131165579;
    public static final int pull_to_refresh_progress = 2131165580;
    public static final int thumb = 2131165576;
    public static final int titleLay = 2131165186;
    public static final int toast_image = 2131165494;
    public static final int toast_text = 2131165495;
    public static final int txtTitle = 2131165188;
}
