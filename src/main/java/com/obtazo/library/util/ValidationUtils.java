/*
 * Holds precompiled patterns for mobile numbers, emails and allowed text, and counts a display
 * length in which each char above 127 weighs two.
 */
package com.obtazo.library.util;

import android.util.Log;

import java.util.regex.Pattern;

public final class ValidationUtils {
   public static final Pattern phonePattern = Pattern
           .compile("^(1[3-9][0-9])\\d{8}$");
   public static final Pattern emailPattern = Pattern
           .compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
   public static final Pattern textPattern = Pattern
           .compile("^([\\u4e00-\\u9fa5]|[0-9]|[a-z]|[A-Z]|[~!@#$%^&*_+=\":,./\\{}])+$");

   /**
    * Get the length of character,Chinese character calculate 2
    * characters,English and special characters calculate 1 characters
    * 
    * @param str
    */
   public static int length(String str) {
       if (str == null || "".equals(str))
           return 0;
       // For example "a中" gives 2 chars plus 1 wide char, so 3.
       return str.length() + countWideChars(str);
   }

   public static int countWideChars(String str) {
       char[] c = str.toCharArray();
       int count = 0;
       for (int i = 0; i < c.length; i++) {
           // The byte cast keeps the low eight bits sign-extended, so only chars 0–127 survive the
           // round trip; 'a' (97) stays, while 'é' (233) becomes 0xFFE9 and is counted.
           if ((char) ((byte) (c[i])) != c[i]) {
               Log.e("devtag", "" + ((char) ((byte) (c[i]))) + " " + c[i]);
               count++;
           }
       }
       return count;
   }
}
