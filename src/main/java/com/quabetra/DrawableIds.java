/*
 * Eight int identifiers for drawables, held as constants. Their values interleave with those of
 * com.obtazo.library.ImageIds in one number range without matching any of them.
 */
package com.quabetra;

public final class DrawableIds {

  public static final int ic_launcher = 2130837589;
  public static final int ic_navigation_back2 = 2130837605;
  public static final int ic_navigation_flash = 2130837609;
  public static final int ic_navigation_flash_turnoff = 2130837610;
  public static final int navbar = 2130837664;
  public static final int select_box = 2130837685;
  public static final int select_box_line = 2130837686;
  public static final int selector_btn_flash = 2130837689;
}
