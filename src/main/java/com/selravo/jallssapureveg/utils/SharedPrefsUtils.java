/*
 * Each static method opens the named file through prefs and either reads a key, falling back to
 * the given default when the key is absent, or writes one value and commits.
 */
package com.selravo.jallssapureveg.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the named shared-preference file.
 */
public class SharedPrefsUtils {

    private static SharedPreferences prefs(Context context, String prefFile) {
        return context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
    }

    public static String getSharedPrefString(Context context, String prefFile, String key, String defaultValue) {
        return prefs(context, prefFile).getString(key, defaultValue);
    }

    public static void setSharedPrefString(Context context, String prefFile, String key, String value) {
        // commit writes to disk before returning, and its boolean result is dropped; calling it on
        // the main thread blocks that thread.
        prefs(context, prefFile).edit().putString(key, value).commit();
    }

    public static int getSharedPrefInt(Context context, String prefFile, String key, int defaultValue) {
        // getInt throws ClassCastException if the key holds a String, so a key must keep one type.
        return prefs(context, prefFile).getInt(key, defaultValue);
    }

    public static void setSharedPrefInt(Context context, String prefFile, String key, int value) {
        prefs(context, prefFile).edit().putInt(key, value).commit();
    }
}
