/*
 * Logs an ad event through XlabHelper and, only for the "showSquareAdMean" event, shows a centred
 * FeedAdHelper5 spot ad on the UI thread with paras passed on.
 */
package com.gallavik;

import com.gallavik.ad.FeedAdHelper5;
import com.gallavik.utils.ThreadUtils;

public class GamePlan {

    public static void ymAdEvent(String mean, String paras) {
        XlabHelper.onEventCustom("YM_AD_EVENT", mean, paras);
        if (mean.equals("showSquareAdMean")) {
            ThreadUtils.runOnUiThread(() -> FeedAdHelper5.showAd(XlabMean.convertGravity(2), 0, 0, FeedAdHelper5.TYPE_SPOT, paras));
        }
    }
}
