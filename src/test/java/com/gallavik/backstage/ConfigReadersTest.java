/*
 * Tests the static config readers. Each reader parses a JSON string stored under its SPUtils key
 * every time it is called. Seconds are turned into milliseconds, and a missing, non-numeric or
 * unparsable value gives the reader's default. A stored AS_PROMO_CHANNEL changes some of those
 * defaults, and an explicit stored value overrides the channel default. The timer reader instead
 * takes one timer's JSONObject as its argument.
 */
package com.gallavik.backstage;

import static org.junit.Assert.*;

import com.gallavik.AppTestBase;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.BannerConfig;
import com.gallavik.backstage.jsondata.FeedBannerConfig;
import com.gallavik.backstage.jsondata.FeedNativeConfig;
import com.gallavik.backstage.jsondata.InterConfig;
import com.gallavik.backstage.jsondata.NativeConfig;
import com.gallavik.backstage.jsondata.RewardConfig;
import com.gallavik.backstage.jsondata.timerConfig;
import com.gallavik.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;

public class ConfigReadersTest extends AppTestBase {

    @Test
    public void adConfigScalesSecondsAndFallsBackToItsDefaults() {
        // tryLoadCD accepts the string "5" (5000) and loadAgainCD the number 7 (7000). loadingTime
        // and showingTime are multiplied by 1021: 10 gives 10210 and 2 gives 2042.
        SPUtils.put("ad_config", "{\"tryLoadCD\": \"5\", \"loadAgainCD\": 7, \"loadingTime\": \"10\", \"showingTime\": \"2\"}");
        assertEquals(5000, AdConfig.getTryLoadCD());
        assertEquals(7000, AdConfig.getLoadAgainCD());
        assertEquals(10210, AdConfig.loadingTime());
        assertEquals(2042, AdConfig.showingTime());

        SPUtils.put("ad_config", "{\"tryLoadCD\": \"2.5\", \"loadingTime\": \"x\"}");
        // "2.5" is not taken as 2500; it falls back to the 3000 default. "x" gives the loadingTime
        // default, 30630 (30 × 1021). The absent showingTime gives 122520 (120 × 1021).
        assertEquals(3000, AdConfig.getTryLoadCD());
        assertEquals(3000, AdConfig.getLoadAgainCD());
        assertEquals(30630, AdConfig.loadingTime());
        assertEquals(122520, AdConfig.showingTime());

        // A value that is not JSON at all leaves every reader on its defaults.
        SPUtils.put("ad_config", "not json");
        assertEquals(3000, AdConfig.getLoadAgainCD());
        assertEquals(122520, AdConfig.showingTime());
    }

    @Test
    public void mustShowAndCachesFollowTheStoredValueOrThePromoChannel() {
        // With no ad_config stored, must-show defaults to true. Both "0" and "false" turn it off,
        // while both caches stay on by default.
        assertTrue(AdConfig.getIsMustShow());
        SPUtils.put("ad_config", "{\"isMustShow\": \"0\"}");
        assertFalse(AdConfig.getIsMustShow());
        SPUtils.put("ad_config", "{\"isMustShow\": \"false\"}");
        assertFalse(AdConfig.getIsMustShow());
        assertTrue(NativeConfig.getIsOpenCache());
        assertTrue(RewardConfig.getIsOpenCache());

        // from here on the readers' static channel defaults stay changed for this JVM
        SPUtils.put("AS_PROMO_CHANNEL", "huawei");
        // On the huawei channel, an empty config turns must-show and the reward cache off but
        // leaves the native cache on. Stored "1" or "true" values turn them back on.
        SPUtils.put("ad_config", "{}");
        assertFalse(AdConfig.getIsMustShow());
        assertFalse(RewardConfig.getIsOpenCache());
        assertTrue(NativeConfig.getIsOpenCache());
        SPUtils.put("ad_config", "{\"isMustShow\": \"1\"}");
        assertTrue(AdConfig.getIsMustShow());
        SPUtils.put("reward_config", "{\"isOpenCache\": \"true\"}");
        assertTrue(RewardConfig.getIsOpenCache());

        SPUtils.put("AS_PROMO_CHANNEL", "vivo");
        // On the vivo channel the native cache defaults to off, and a stored "1" turns it on.
        assertFalse(NativeConfig.getIsOpenCache());
        SPUtils.put("native_config", "{\"isOpenCache\": \"1\"}");
        assertTrue(NativeConfig.getIsOpenCache());
    }

    @Test
    public void adTypeReadersScaleGameCdAndReadTheirSwitches() {
        SPUtils.put("banner_config", "{\"gameCD\": \"2\", \"positionBottomLeave\": \"15\"}");
        SPUtils.put("inter_config", "{\"gameCD\": \"4\"}");
        SPUtils.put("reward_config", "{\"gameCD\": \"x\"}");
        // gameCD is scaled from seconds to milliseconds (2 gives 2000), while positionBottomLeave
        // is returned as stored. A non-numeric reward gameCD gives 1000.
        assertEquals(2000, BannerConfig.getGameCD());
        assertEquals(15, BannerConfig.getPositionBottomLeave());
        assertEquals(4000, InterConfig.getGameCD());
        assertEquals(1000, RewardConfig.getGameCD());

        SPUtils.put("native_config", "{\"gameCD\": \"3\", \"onlyOneAd\": \"true\", \"isNeedHideBanner\": \"0\"}");
        assertEquals(3000, NativeConfig.getGameCD());
        // A stored "true" makes onlyOneAd false, and "0" makes isNeedHideBanner false. Only
        // unparsable JSON brings both back to their true defaults. isLoopHalfInter defaults to the
        // string "0".
        assertFalse(NativeConfig.onlyOneAd());
        assertFalse(NativeConfig.isNeedHideBanner());
        SPUtils.put("native_config", "not json");
        assertTrue(NativeConfig.onlyOneAd());
        assertTrue(NativeConfig.isNeedHideBanner());
        assertEquals("0", NativeConfig.isLoopHalfInter());
    }

    @Test
    public void feedReadersKeepTheirUnitsAndDefaults() {
        SPUtils.put("feed_banner_config", "{\"gameCD\": \"5\", \"closeSize\": \"12\", \"isOpenRefresh\": \"true\", \"refreshCD\": \"30\", \"isOpenCache\": \"0\"}");
        // For feed banners only gameCD is scaled; closeSize and refreshCD are returned as stored.
        // The defaults are a gameCD of 1000, refresh off and cache on.
        assertEquals(5000, FeedBannerConfig.getGameCD());
        assertEquals(12, FeedBannerConfig.getCloseSize());
        assertTrue(FeedBannerConfig.getIsOpenRefresh());
        assertEquals(30, FeedBannerConfig.getRefreshCD());
        assertFalse(FeedBannerConfig.getIsOpenCache());
        SPUtils.put("feed_banner_config", "{}");
        assertEquals(1000, FeedBannerConfig.getGameCD());
        assertFalse(FeedBannerConfig.getIsOpenRefresh());
        assertTrue(FeedBannerConfig.getIsOpenCache());

        SPUtils.put("feed_native_config", "{\"isNeedHideBanner\": \"true\", \"isNeedSetSize\": \"no\", \"onlyOneAd\": \"0\", \"uiStyles\": \"pink,yellow\"}");
        assertTrue(FeedNativeConfig.isNeedHideBanner());
        // "no" turns isNeedSetSize off, but an empty config gives true. onlyOneAd here is a string
        // that defaults to "1", and uiStyles defaults to "black".
        assertFalse(FeedNativeConfig.isNeedSetSize());
        assertEquals("0", FeedNativeConfig.onlyOneAd());
        assertEquals("pink,yellow", FeedNativeConfig.uiStyles());
        SPUtils.put("feed_native_config", "{}");
        assertTrue(FeedNativeConfig.isNeedSetSize());
        assertEquals("1", FeedNativeConfig.onlyOneAd());
        assertEquals("black", FeedNativeConfig.uiStyles());
    }

    @Test
    public void timerConfigReadsOneTimer() throws Exception {
        // num "2.5" is read as 0 and time 30 stays unscaled. A missing scope is "all" and a
        // missing isNeedCallBack is "1". useLtv is true for "1" but false for "true".
        JSONObject timer = new JSONObject("{\"num\": \"2.5\", \"time\": \"30\", \"useLtv\": \"true\"}");
        assertEquals(0, timerConfig.getNum(timer));
        assertEquals(30, timerConfig.getTime(timer));
        assertEquals("all", timerConfig.getScope(timer));
        assertEquals("1", timerConfig.getIsNeedCallBack(timer));
        assertFalse(timerConfig.getUseLtv(timer));
        assertTrue(timerConfig.getUseLtv(new JSONObject("{\"useLtv\": \"1\"}")));
    }
}
