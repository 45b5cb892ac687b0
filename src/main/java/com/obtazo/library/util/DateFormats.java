package com.obtazo.library.util;

import java.text.SimpleDateFormat;

public final class DateFormats {

    /** 5月10日 12:02 */
    private static final SimpleDateFormat monthDayTime = new SimpleDateFormat("M月d日 HH:mm");
    /** 2015年06月01日 */
    private static final SimpleDateFormat fullDateCn = new SimpleDateFormat("yyyy年MM月dd日");
    /** 2015-06-01 */
    private static final SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd");
    /** 01:09 */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /** 2015年03月13日 19:58 */
    private static final SimpleDateFormat fullDateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    /** 7月30日 */
    private static final SimpleDateFormat monthDay = new SimpleDateFormat("M月d日");
    /** 12-05 */
    private static final SimpleDateFormat shortDate = new SimpleDateFormat("MM-dd");

    /**
     * Parse out as long from the string passed in. Any character that is not
     * a digit is considered as a separator and removed.<br>
     * Throws {@link NumberFormatException} if no digits remain or the
     * number is too large for a long.
     *
     * @param src
     */
    public static long parseDigitsToLong(String src) {
        // Every non-digit is dropped before parsing, so "2015-06-01" gives 20150601 and "-5" gives
        // 5 with its sign lost. A null src throws NullPointerException.
        return Long.parseLong(
                src.replaceAll("[^0-9]", "")
        );
    }
}
