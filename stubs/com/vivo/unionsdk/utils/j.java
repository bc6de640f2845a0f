// Stand-in for the vivo union SDK's log utility.
package com.vivo.unionsdk.utils;

import android.util.Log;

public final class j {
    private j() {
    }

    public static void 驶(String tag, String msg) {
        Log.d(tag, msg);
    }
}
