// Stand-in for the GroMore ad SDK's entry point: records the app id given at initialisation.
package com.bytedance.msdk.api.v2;

import android.content.Context;

public final class GMMediationAdSdk {
    private static String appId;

    private GMMediationAdSdk() {
    }

    public static void initialize(Context context, String appId) {
        GMMediationAdSdk.appId = appId;
    }

    public static boolean configLoadSuccess() {
        return appId != null && !appId.isEmpty();
    }
}
