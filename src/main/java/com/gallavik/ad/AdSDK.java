/*
 * Starts the mediation SDK with the AS_AD_APP_ID value from Config. It reports readiness as the
 * SDK's config-load success, which RewardVideoAd polls before each load.
 */
package com.gallavik.ad;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.gallavik.Config;
import com.gallavik.utils.LogUtils;

public class AdSDK {
    private static final String TAG = "AdSDK.";

    public static void init(Context context) {
        String appId = Config.getId("AS_AD_APP_ID");
        LogUtils.d(TAG + "init,appId=" + appId);
        GMMediationAdSdk.initialize(context, appId);
    }

    public static boolean isInit() {
        return GMMediationAdSdk.configLoadSuccess();
    }
}
