/*
 * Drops the fraction of whole values, so 3.0 gives "3" and 2.5 gives "2.5".
 */
package com.cyreren.client.beacon;

public final class NumberFormatter {

    public static String formatNumber(final double value) {
        return value % 1 == 0 ? String.valueOf((int) value) : String.valueOf(value);
    }

}
