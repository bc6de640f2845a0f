/*
 * Checks AdUtils without an activity: special-ad parameter parsing, ID list rotation, the ad
 * switch, JSON fallbacks and launch-based intervals.
 */
package com.gallavik.ad;

import static org.junit.Assert.*;

import com.gallavik.AppTestBase;
import com.gallavik.Config;
import com.gallavik.Constants;
import com.gallavik.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;

public class AdUtilsTest extends AppTestBase {

    @Test
    public void specialAdParasReplaceOnlyTheValuesTheyGive() {
        // The seven defaults fill the slots type, x, y, h, w, refresh and more in order; each key
        // given replaces its slot, so 1..7 becomes {3,-1,350,80,80,6,7}.
        assertArrayEquals(new int[]{3, -1, 350, 80, 80, 6, 7},
                AdUtils.analysisSpecialAd("t.", 5, 1, 2, 3, 4, 5, 6, 7, "Native_Special_type:3_x:-1_y:350_h:80_w:80"));
        // A value that is not a number, x:abc here, leaves its default 2 in place.
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 9, 1},
                AdUtils.analysisSpecialAd("t.", 4, 1, 2, 3, 4, 5, 6, 7, "refresh:9_more:1_x:abc"));
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 6, 7},
                AdUtils.analysisSpecialAd("t.", 4, 1, 2, 3, 4, 5, 6, 7, "0"));
    }

    @Test
    public void idListsRotateAndAnUnsetFeedIdFallsBackToTheUpperLevel() {
        assertEquals("102312705", AdUtils.getFeedId("banner", false));
        SPUtils.put("native_id", "n1,n2,n3");
        SPUtils.put("feed_id", "f1,f2");
        Config.initArr();
        // The list wraps after its third entry; a type with no list, splash, gives an empty
        // string.
        assertEquals("n1", AdUtils.getMoreId("native", 1));
        assertEquals("n2", AdUtils.getMoreId("native", 1));
        assertEquals("n3", AdUtils.getMoreId("native", 1));
        assertEquals("n1", AdUtils.getMoreId("native", 1));
        assertEquals("", AdUtils.getMoreId("splash", 1));
        // The feed list keeps its own cursor; passing true takes the next native ID, n2, and
        // leaves the feed cursor where it was.
        assertEquals("f1", AdUtils.getFeedId("native", false));
        assertEquals("n2", AdUtils.getFeedId("native", true));
        assertEquals("f2", AdUtils.getFeedId("native", false));
    }

    @Test
    public void adsCanBeSwitchedOff() {
        assertEquals("true", AdUtils.canShowAd2("t.", "Ad"));
        SPUtils.put(Constants.PREF_CAN_SHOW_AD, "0");
        assertEquals("adClosed", AdUtils.canShowAd2("t.", "Ad"));
        assertFalse(AdUtils.canShowAd("t.", "Ad"));
    }

    @Test
    public void jsonValuesFallBackAndIntervalsCountFromLaunch() throws Exception {
        assertEquals("1", AdUtils.getJsonValue(" {\"isTimer\":\"1\"}", "isTimer", "0"));
        assertEquals("0", AdUtils.getJsonValue("", "isTimer", "0"));
        assertEquals("0", AdUtils.getJsonValue("isTimer", "isTimer", "0"));
        assertEquals("0", AdUtils.getJsonValue(new JSONObject("{\"isTimer\":null}"), "isTimer", "0"));

        SPUtils.put("app_launch", System.currentTimeMillis() - 5000);
        // The first call counts whole seconds from app_launch, 5000 ms giving "5", and restarts
        // the key, so an immediate second call gives "0".
        assertEquals("5", AdUtils.timeInterval("AD_TEST"));
        assertEquals("0", AdUtils.timeInterval("AD_TEST"));
    }
}
