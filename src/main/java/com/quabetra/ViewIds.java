package com.quabetra;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that reads it.
 * After changing a number, recompile those readers too. Several values also appear under the same
 * names in com.obtazo.library.ColorIds.
 */
public final class ViewIds {

  public static final int bg_color = 2131099716;
  public static final int contents_text = 2131099677;
  public static final int encode_view = 2131099717;
  public static final int grgray = 2131099735;
  public static final int header = 2131099734;
  public static final int help_button_view = 2131099718;
  public static final int help_view = 2131099719;
  public static final int possible_result_points = 2131099678;
  public static final int result_image_border = 2131099720;
  public static final int result_minor_text = 2131099721;
  public static final int result_points = 2131099722;
  public static final int result_text = 2131099723;
  public static final int result_view = 2131099679;
  public static final int sbc_header_text = 2131099724;
  public static final int sbc_header_view = 2131099725;
  public static final int sbc_layout_view = 2131099727;
  public static final int sbc_list_item = 2131099726;
  public static final int sbc_page_number_text = 2131099728;
  public static final int sbc_snippet_text = 2131099729;
  public static final int share_text = 2131099730;
  public static final int share_view = 2131099731;
  public static final int status_text = 2131099733;
  public static final int status_view = 2131099732;
  public static final int transparent = 2131099676;
  public static final int viewfinder_frame = 2131099680;
  public static final int viewfinder_laser = 2131099681;
  public static final int viewfinder_mask = 2131099682;
}
