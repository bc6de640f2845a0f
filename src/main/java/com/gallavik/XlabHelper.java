/*
 * Entry calls from the game side. Events are only written to the debug log. The shielded-area
 * check reads a stored flag. sendGameSpot turns feed commands into feed ad shows on the UI thread
 * and then hands every spot name to SpotMean.
 */
package com.gallavik;

import com.gallavik.ad.FeedAdHelper4;
import com.gallavik.ad.FeedAdHelper5;
import com.gallavik.spot.SpotMean;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The game's entry: events, game spots and the game scene flag.
 */
public class XlabHelper {
    private static final String TAG = "XlabHelper.";

    /**
     * Set by the game while its game scene is up.
     */
    public static final AtomicBoolean inGameScene = new AtomicBoolean(false);

    public interface Action {
        void onReward(boolean isReward);
    }

    public static void onEventCustom(String eventName) {
        LogUtils.d(TAG + "event:" + eventName);
    }

    public static void onEventCustom(String eventName, String key, String value) {
        LogUtils.d(TAG + "event:" + eventName + "," + key + "=" + value);
    }

    /**
     * True unless the stored "shielded_area" is exactly "1", so an unset key counts as not
     * shielded.
     */
    public static boolean notInShieldedArea() {
        return !SPUtils.getString("shielded_area", "0").equals("1");
    }

    /**
     * Shows the feed ad that a feed command names, then runs the stored plan for the spot.
     */
    public static void sendGameSpot(String spotName) {
        LogUtils.d(TAG + "sendGameSpot:" + spotName);
        // Matches names such as ShowFeedBannerAd or ShowLandscapeFeedTopBannerAd. "Bottom" anchors
        // the ad at the bottom with y:-1, "Top" at the top with y:1, and a name with neither is
        // centred with y:0.
        if (spotName.matches("Show(Landscape)?Feed(Bottom|Top)?BannerAd")) {
            ThreadUtils.runOnUiThread(() -> {
                if (spotName.contains("Bottom")) {
                    FeedAdHelper4.showAd(XlabMean.convertGravity(3), 0, 0, FeedAdHelper4.TYPE_SPOT, "x:0_y:-1");
                } else if (spotName.contains("Top")) {
                    FeedAdHelper4.showAd(XlabMean.convertGravity(1), 0, 0, FeedAdHelper4.TYPE_SPOT, "x:0_y:1");
                } else {
                    FeedAdHelper4.showAd(XlabMean.convertGravity(2), 0, 0, FeedAdHelper4.TYPE_SPOT, "x:0_y:0");
                }
            });
        } else if (spotName.matches("Show(Landscape)?FeedNativeAd")) {
            ThreadUtils.runOnUiThread(() -> FeedAdHelper5.showAd(XlabMean.convertGravity(2), 0, 0));
        }
        // Reached for every spot name, matched or not, so a feed command also runs its stored
        // plan.
        SpotMean.init(spotName);
    }
}
