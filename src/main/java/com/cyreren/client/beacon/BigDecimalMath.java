package com.cyreren.client.beacon;

import java.math.BigDecimal;

/**
 * Arithmetic on doubles done through decimal strings. NaN or infinite input makes the BigDecimal
 * constructor throw NumberFormatException.
 */
public final class BigDecimalMath {

    /**
     * 提供（相对）精确的加法运算。
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double add(double v1,double v2) {
        // Double.toString gives the shortest decimal form of each value, so 0.1 + 0.2 returns 0.3
        // and not 0.30000000000000004.
        BigDecimal b1=new BigDecimal(Double.toString(v1));
        BigDecimal b2=new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数
     * 指 定精度，以后的数字四舍五入。
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divide(double v1,double v2,int scale) {
        // A negative scale is rejected. A zero divisor still throws ArithmeticException from
        // BigDecimal.divide.
        if (scale<0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1=new BigDecimal(Double.toString(v1));
        BigDecimal b2=new BigDecimal(Double.toString(v2));
        // Rounds half up at the given scale, e.g. divide(2, 3, 2) gives 0.67 and divide(10, 3, 2)
        // gives 3.33.
        return b1.divide(b2,scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供（相对）精确的减法运算
     * @return 两个参数的差
     */
    public static double subtract(double v1,double v2) {
        BigDecimal b1=new BigDecimal(Double.toString(v1));
        BigDecimal b2=new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static double multiply(double v, double v1) {
        BigDecimal b1=new BigDecimal(Double.toString(v));
        BigDecimal b2=new BigDecimal(Double.toString(v1));
        return b1.multiply(b2).doubleValue();
    }
}
