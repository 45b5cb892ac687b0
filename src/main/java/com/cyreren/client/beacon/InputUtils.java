/*
 * Static helpers for input fields: hiding and showing the soft keyboard through
 * InputMethodManager, checking phone numbers and passwords against fixed regular expressions, and
 * masking a phone number for display.
 */
package com.cyreren.client.beacon;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cyreren.client.application.MApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InputUtils {

    private static String lastValue = null;

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is sent only while the input method manager reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(final EditText v) {
        // Uses the application context, so this works without an activity at hand.
        Context context = MApplication.getInstance();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * 验证手机格式
     */
    public static boolean isValidPhone(final String mobiles) {
        /*
        第一位必定为1，第二位必定为3或5或8，其他位置的可以为0-9
         */
        String telRegex = "^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
        // The pattern needs exactly 11 digits, e.g. "13812345678" matches and "1381234567" does
        // not. matches() runs twice, once for the printed line and once for the result.
        Pattern mobilePattern = Pattern.compile(telRegex);
        Matcher mobileMatcher = mobilePattern.matcher(mobiles);
        System.out.println(mobileMatcher.matches() + "---");
        return mobileMatcher.matches();
    }

    public static boolean isValidPassword(final String pwd) {
        String pwdRegex = "[0-9a-zA-Z]{6,20}";//包括大小写字母和数字的6-20位密码
        Pattern passwordPattern = Pattern.compile(pwdRegex);
        Matcher passwordMatcher = passwordPattern.matcher(pwd);
        return passwordMatcher.matches();
    }

    /**
     * Keeps the first three and the last characters from index 8 on, so "13812345678" becomes
     * "138*****678". The string must have at least 8 characters, or substring throws.
     */
    public static String maskPhone(final String phone) {
        return phone.substring(0, 3) + "*****" + phone.substring(8);
    }
}
