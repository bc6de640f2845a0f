/*
 * Fixed rule values: no wait after launch for banners or interstitials, 30 seconds for the
 * interstitial, native and banner-after-close intervals, and a close count of 3.
 */
package com.gallavik.ad;

/**
 * Local defaults of the ad rules, in seconds.
 */
public class AdConstants {

    public static int getBannerShowAfterLaunchInterval() {
        return 0;
    }

    public static int getBannerDoNotShowAfterCloseCount() {
        return 3;
    }

    public static int getBannerShowAfterCloseInterval() {
        return 30;
    }

    public static int getItlShowAfterLaunchInterval() {
        return 0;
    }

    public static int getLocalItlInterval() {
        return 30;
    }

    public static int getLocalNtvInterval() {
        return 30;
    }
}
