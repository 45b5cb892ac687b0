/*
 * Turns a distance into short display text: empty for -1 or above 30,000,000, a fixed beyond-1000
 * km label from 1,000,000 up, one-decimal kilometres from 1000, and whole metres below that.
 */
package com.obtazo.library.util;

public final class DistanceFormatter {

    /**
     * 转换距离显示文本
     *
     * @param distance
     */
    public static String formatDistance(double distance) {
        if (distance == -1 || distance > 30000000f) {
            return "";
        }

        StringBuilder strBuilder = new StringBuilder(16);

        if (distance >= 1000000) {
            strBuilder.append("1000km以外");
        } else if (distance >= 1000) {
            // For example 1500 becomes 1.5 and then 1.5km; the decimal mark follows the default
            // locale.
            strBuilder.append(String.format("%.1f", distance / 1000));
            strBuilder.append("km");
        } else {
            strBuilder.append((int) distance);
            strBuilder.append("m");
        }

        return strBuilder.toString();
    }

}
