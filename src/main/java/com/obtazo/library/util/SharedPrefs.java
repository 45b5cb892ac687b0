/*
 * Wraps one lazily opened preferences file, named by the application label, with typed read and
 * write helpers. Every write opens its own editor and commits at once, returning whether the
 * commit succeeded; reads fall back to a default when the key is absent.
 */
package com.obtazo.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obtazo.library.base.BaseApplication;

public final class SharedPrefs {

    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs() {
        // Opened on first use and reused afterwards, so the application instance must exist by the
        // first call.
        if (prefs == null) {
            prefs = BaseApplication.getInstance().getSharedPreferences(
                    BaseApplication.appLabel,
                    Context.MODE_MULTI_PROCESS
            );
        }
        return prefs;
    }

    public static boolean removeKey(String key) {
        Editor editor = getPrefs().edit();
        editor.remove(key);
        // commit writes synchronously on the calling thread and reports success, unlike apply.
        return editor.commit();
    }

    public static boolean putLong(String key, long value) {
        Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean putString(String key, String value) {
        Editor editor = getPrefs().edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static String getString(String key) {
        // A missing key reads as the empty string, so a stored empty string looks the same as
        // absence.
        return getPrefs().getString(key, "");
    }

    public static boolean putBoolean(String key, boolean value) {
        Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static long getLong(String key) {
        // A missing key reads as 0, indistinguishable from a stored 0.
        return getPrefs().getLong(key, 0);
    }
}
