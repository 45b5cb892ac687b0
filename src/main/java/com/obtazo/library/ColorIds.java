/*
 * Maps color names to int identifiers that javac copies into every class that reads them. The 68
 * values fill the run 2131099648 to 2131099715 with none repeated and none missing, and
 * com.quabetra.ViewIds carries on from 2131099716. Fields are listed by name rather than by value,
 * so the numbers jump around in reading order.
 */
package com.obtazo.library;

public final class ColorIds {

    public static final int bg_gray = 2131099652;
    public static final int black = 2131099661;
    /**
     * black_trans (2131099685) and black_transparent (2131099695) are different values; picking
     * the wrong one still compiles.
     */
    public static final int black_trans = 2131099685;
    public static final int black_transparent = 2131099695;
    public static final int blue = 2131099701;
    public static final int button_green = 2131099711;
    public static final int button_green_pressed = 2131099712;
    public static final int button_menu = 2131099713;
    public static final int button_menu_pressed = 2131099714;
    public static final int coffee = 2131099702;
    public static final int comment_bg = 2131099653;
    public static final int comment_content = 2131099651;
    /**
     * comment_name holds the lowest value in the run, 2131099648.
     */
    public static final int comment_name = 2131099648;
    public static final int comment_time = 2131099650;
    /**
     * commentcontent (2131099673) differs from comment_content (2131099651), so the two spellings
     * must not be treated as interchangeable.
     */
    public static final int commentcontent = 2131099673;
    public static final int commentgray = 2131099671;
    /**
     * contents_text, possible_result_points, result_view, transparent and the three viewfinder_
     * fields hold the same numbers as the like-named fields in com.quabetra.ViewIds. Each is its
     * own literal, so editing one side leaves the other unchanged.
     */
    public static final int contents_text = 2131099677;
    public static final int dark_blue = 2131099707;
    public static final int dark_coffee = 2131099708;
    public static final int divider = 2131099684;
    public static final int gift_pressed = 2131099649;
    public static final int gold = 2131099703;
    public static final int gray = 2131099663;
    public static final int gray_font = 2131099688;
    public static final int gray_icon = 2131099690;
    public static final int gray_transparent = 2131099700;
    public static final int green = 2131099704;
    public static final int green_line = 2131099687;
    public static final int guide_bg = 2131099686;
    public static final int leftmenucontent = 2131099670;
    public static final int leftmenutitle = 2131099669;
    /**
     * list_pressed_bg_gray holds the highest value in the run, 2131099715.
     */
    public static final int list_pressed_bg_gray = 2131099715;
    public static final int listcontent = 2131099666;
    public static final int listtitle = 2131099667;
    public static final int login_txt = 2131099659;
    public static final int mark_txt = 2131099660;
    public static final int meetingbg = 2131099665;
    public static final int more_picture = 2131099654;
    public static final int notify = 2131099674;
    public static final int orange = 2131099697;
    public static final int pink = 2131099705;
    public static final int pink_orange = 2131099706;
    public static final int possible_result_points = 2131099678;
    public static final int recommentedit = 2131099675;
    public static final int red = 2131099698;
    public static final int red_pink = 2131099709;
    public static final int red_title_bg = 2131099710;
    public static final int red_transparent = 2131099696;
    public static final int renzheng = 2131099691;
    public static final int renzheng_line = 2131099692;
    public static final int result_view = 2131099679;
    public static final int sectiontitle = 2131099668;
    public static final int selectsongs_line = 2131099658;
    public static final int tag = 2131099664;
    public static final int text_gray = 2131099683;
    /**
     * The three title levels take consecutive values in level order, from 2131099655 to
     * 2131099657.
     */
    public static final int title_level_1 = 2131099655;
    public static final int title_level_2 = 2131099656;
    public static final int title_level_3 = 2131099657;
    public static final int topnav = 2131099672;
    public static final int transparent = 2131099676;
    public static final int video_panel_bg = 2131099689;
    /**
     * viewfinder_frame, viewfinder_laser and viewfinder_mask are consecutive, running from
     * 2131099680 to 2131099682.
     */
    public static final int viewfinder_frame = 2131099680;
    public static final int viewfinder_laser = 2131099681;
    public static final int viewfinder_mask = 2131099682;
    public static final int white = 2131099662;
    /**
     * white2 (2131099693) is a separate value from white (2131099662).
     */
    public static final int white2 = 2131099693;
    public static final int white_transparent = 2131099694;
    public static final int yellow = 2131099699;
}
