/*
 * Logs a watched-ad event tagged with the AS_PROMO_CHANNEL value; RewardVideoAd calls it when a
 * video shows.
 */
package com.gallavik.promo;

import com.gallavik.XlabHelper;
import com.gallavik.utils.AppUtils;

public class PromoSDK {

    public static void onWatchAppAd() {
        XlabHelper.onEventCustom("PROMO_WATCH_APP_AD", "AD_PARA_MSG", AppUtils.getPromoChannel());
    }
}
