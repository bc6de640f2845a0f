/*
 * Typed reads and writes on one private preferences file. The file is looked up anew from Xlab's
 * stored context on each call, so it works only after Xlab.onCreate has set that context.
 */
package com.gallavik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallavik.Xlab;

/**
 * The app's one preferences file, where the remote settings and the ad state are kept.
 */
public class SPUtils {
    private static final String NAME = "xlab";

    private static SharedPreferences sp() {
        return Xlab.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk later, so an immediate read
        // already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key gives "", which startTimers treats as no timers stored.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }
}
