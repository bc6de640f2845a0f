package com.gallavik.utils;

import android.util.Log;

import com.gallavik.Config;

public class LogUtils {
    private static final String TAG = "Xlab";

    /**
     * Printed only while debug is open: OPEN_DEBUG meta-data "id_open", or a debug build config.
     */
    public static void d(String msg) {
        // Config's own static fields log while they initialise, before IS_OPEN_DEBUG is set, so
        // the comparison must accept a null.
        if ("open".equals(Config.IS_OPEN_DEBUG) || Config.USE_DEBUG.contains("true")) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(boolean always, String msg) {
        Log.e(TAG, msg);
    }
}
