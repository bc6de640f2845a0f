/*
 * Tests the reward video helper and the raw RewardVideoAd. The callback receives true when the
 * video is finished and false when it is closed early. The tests also cover the interval rule, the
 * lifetime-value rule for new installs, and examine mode, where the reward is granted without a
 * video. Each test collects callback results in the rewards list, so the list comparisons check
 * how many results arrived, their values and their order.
 */
package com.gallavik.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.gallavik.AppTestBase;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoAdHelperTest extends AppTestBase {

    private static final String REWARD_ID = "102312569";
    /**
     * With isOpenCache set to 0, no video is loaded again after a show closes.
     */
    private static final String NO_CACHE = "{\"isOpenCache\":\"0\"}";

    /**
     * JUnit builds a fresh instance for each test, so each test starts with an empty list.
     */
    private final List<Boolean> rewards = new ArrayList<>();

    private static Dialog rewardDialog() {
        Dialog dialog = shownDialog();
        assertNotNull(findAdView(dialog.getWindow().getDecorView(), REWARD_ID));
        return dialog;
    }

    /**
     * Rewrites the package's firstInstallTime through Robolectric's shadow package manager; the
     * lifetime-value rule in ltvRefusesNewUserOnly depends on it.
     */
    private static void setFirstInstall(long time) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = time;
    }

    @Test
    public void finishRewardsOnceAndEarlyCloseGivesFalse() {
        startGame();
        RewardVideoAdHelper.showAd(rewards::add);
        idle(300);
        clickDialogButton(rewardDialog(), "finish");
        assertEquals(List.of(true), rewards);

        rewards.clear();
        // The cache was still on after the first finish, so a video was loaded again. That cached
        // video shows here at once, without idling, even though the cache is now turned off.
        SPUtils.put("reward_config", NO_CACHE);
        RewardVideoAdHelper.showAd(rewards::add);
        clickDialogButton(rewardDialog(), "close");
        assertEquals(List.of(false), rewards);
    }

    @Test
    public void intervalShowsOnlyEveryThirdCall() {
        startGame();
        SPUtils.put("reward_config", NO_CACHE);
        String json = "{\"interval\":\"3\"}";
        RewardVideoAdHelper.showAd(false, json, rewards::add);
        RewardVideoAdHelper.showAd(false, json, rewards::add);
        idle(300);
        assertNull(shownDialog());
        assertTrue(rewards.isEmpty());

        RewardVideoAdHelper.showAd(false, json, rewards::add);
        idle(300);
        clickDialogButton(rewardDialog(), "close");
        assertEquals(List.of(false), rewards);
    }

    @Test
    public void ltvRefusesNewUserOnly() {
        startGame();
        SPUtils.put("reward_config", NO_CACHE);
        // toLtvTime is 3600 seconds. An install made just now is under it, so the show is refused
        // and the callback gets false. An install moved 7200_000 ms (two hours) into the past is
        // over it, so the video shows.
        SPUtils.put("ad_config", "{\"toLtvTime\":\"3600\"}");
        String json = "{\"ltv\":\"1\"}";
        setFirstInstall(System.currentTimeMillis());
        RewardVideoAdHelper.showAd(false, json, rewards::add);
        idle(300);
        assertEquals(List.of(false), rewards);
        assertNull(shownDialog());

        setFirstInstall(System.currentTimeMillis() - 7200_000L);
        RewardVideoAdHelper.showAd(false, json, rewards::add);
        idle(300);
        clickDialogButton(rewardDialog(), "finish");
        assertEquals(List.of(false, true), rewards);
    }

    @Test
    public void examineGrantsRewardWhenNoVideoIsLoaded() {
        startGame();
        SPUtils.put("is_examine", "1");
        // not must-show: the load that follows only fills the cache
        SPUtils.put("ad_config", "{\"isMustShow\":\"0\"}");
        RewardVideoAdHelper.showAd(rewards::add);
        assertEquals(List.of(true), rewards);
        idle(300);
        // Not must-show, so the reward came without a video and the load that followed opened no
        // dialog.
        assertNull(shownDialog());

        // the cached video is shown and closed, and with the cache off none is loaded after it
        SPUtils.put("reward_config", NO_CACHE);
        RewardVideoAdHelper.showAd(rewards::add);
        clickDialogButton(rewardDialog(), "close");
        // must-show: the video loaded after the reward shows, and the reward stays the only result
        SPUtils.put("ad_config", "{}");
        RewardVideoAdHelper.showAd(rewards::add);
        idle(300);
        clickDialogButton(rewardDialog(), "finish");
        assertEquals(List.of(true, false, true), rewards);

        // out of examine mode, a show that only fills the cache answers false
        SPUtils.put("is_examine", "0");
        SPUtils.put("reward_config", "{}");
        SPUtils.put("ad_config", "{\"isMustShow\":\"0\"}");
        RewardVideoAdHelper.showAd(rewards::add);
        assertEquals(List.of(true, false, true, false), rewards);
        idle(300);
        assertNull(shownDialog());
    }

    /**
     * Drives RewardVideoAd directly. A show before any load fails with "unLoad". After a load, one
     * show succeeds. A second show while that one is up also fails with "unLoad", because the
     * loaded ad has been used.
     */
    @Test
    public void showBeforeLoadOrSecondShowFailsWithUnLoad() {
        Activity game = startGame();
        List<String> events = new ArrayList<>();
        AdShowListener listener = new AdShowListener() {
            @Override public void onShown() { events.add("shown"); }
            @Override public void onClose() { events.add("close"); }
            @Override public void onRewarded() { events.add("rewarded"); }
            @Override public void onError(String e) { events.add("error " + e); }
        };
        RewardVideoAd ad = new RewardVideoAd();
        ad.showAd(game, null, listener);
        assertNull(shownDialog());
        ad.loadAd(game, null, REWARD_ID, null);
        idle(200);
        ad.showAd(game, null, listener);
        ad.showAd(game, null, listener);
        clickDialogButton(rewardDialog(), "close");
        assertEquals(List.of("error unLoad", "shown", "error unLoad", "close"), events);
    }
}
