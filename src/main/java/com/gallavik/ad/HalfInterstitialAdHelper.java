/*
 * Schedules a single half-screen ad through one shared FullscreenVideoAd, keeping all state in
 * static fields and reporting each step as a custom event through XlabHelper. loadAd builds a
 * fresh ad whenever none is ready and none is loading, using a timed loading flag so a load whose
 * callback never arrives stops blocking later loads. showAd runs a fixed chain of gates: global
 * permission, showing flags, another ad on screen, cooldowns since launch and since the last show,
 * and the foreground activity. It then shows the ready ad, waits, or starts a load instead, and
 * closing a shown ad schedules the next load.
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.InterConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class HalfInterstitialAdHelper {

    private static final String TAG = "HalfInterAdHelper.";

    /**
     * True from the moment a load starts until a load callback arrives, or until loadAd finds it
     * older than AdConfig.loadingTime().
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    /**
     * Set when a show attempt passes the earlier gates and cleared on close or error; isShowing
     * instead turns true only once the SDK reports the ad on screen.
     */
    private static final AtomicBoolean mAdShowing = new AtomicBoolean();
    /**
     * Helper-side loaded flag, set on onLoaded and cleared when a show starts, so a loaded ad is
     * handed out once.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();
    private static long mAdLoadingTime;
    private static FullscreenVideoAd mAd;

    /**
     * Counts one-second polls in waitAd; shared by all waiting calls and reset to 0 when the game
     * activity appears or after a timeout.
     */
    public static int waitMaxTime = 0;
    /**
     * Passed through showAd to waitAd and back; showAd does not otherwise branch on it.
     */
    public static int TYPE_SPOT = 0;
    public static int TYPE_TIMER = 1;
    private static boolean isShowing = false;

    public static void loadAd() {

        XlabHelper.onEventCustom("AD_03_HALFSCREEN_LOAD_EXE");

        // Skips loading while a ready ad is already held.
        if (isAdLoaded()) {
            LogUtils.d(TAG + "load.Is loaded,not load again");
            XlabHelper.onEventCustom("AD_05_HALFSCREEN_LOAD_EXE_FAIL", "AD_PARA_MSG", "isLoaded");
            return;
        }

        final long currentTime = System.currentTimeMillis();
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d(TAG + "load.currentActivity is null");
            XlabHelper.onEventCustom("AD_05_HALFSCREEN_LOAD_EXE_FAIL", "AD_PARA_MSG", "nullActivity");
            return;
        }

        // getAndSet makes the check and the claim one step, so two callers cannot both start a
        // load. If the flag is stale, for example loadingTime() of 10000 ms with a load started at
        // t=0 and this call at t=12000, the flag is cleared and this call still returns; the next
        // call then loads.
        if (mAdLoading.getAndSet(true)) {
            LogUtils.d(TAG + "load.Is loading,not load again");
            if (currentTime - mAdLoadingTime >= AdConfig.loadingTime()) {
                mAdLoading.set(false);
                XlabHelper.onEventCustom("AD_05_HALFSCREEN_LOAD_EXE_FAIL", "AD_PARA_MSG", "not callback");
            } else {
                XlabHelper.onEventCustom("AD_05_HALFSCREEN_LOAD_EXE_FAIL", "AD_PARA_MSG", "Loading");
            }
            return;
        }
        mAdLoadingTime = System.currentTimeMillis();

        // The previous ad is destroyed before a new one replaces it, so at most one
        // FullscreenVideoAd is held.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }

        String loop = AdUtils.getMoreId("halfInter", 1);
        LogUtils.d(TAG + "load.loop:" + loop);

        LogUtils.d(TAG + "load.start");
        mAd = new FullscreenVideoAd();
        XlabHelper.onEventCustom("AD_04_HALFSCREEN_LOAD_EXE_SUCCESS");
        XlabHelper.onEventCustom("AD_06_HALFSCREEN_LOAD");
        // No container is passed, and the load paths of FullscreenVideoAd do not read one.
        mAd.loadAd(currentActivity, null, loop, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "load.success");
                mAdLoading.set(false);
                isLoaded.set(true);
                XlabHelper.onEventCustom("AD_07_HALFSCREEN_LOAD_SUCCESS");
            }

            @Override
            public void onError(String s) {
                LogUtils.d(TAG + "load.error.e=" + s);
                // Errors and timeouts release the loading flag but leave isLoaded false, so the
                // next showAd will call loadAd again.
                mAdLoading.set(false);
                XlabHelper.onEventCustom("AD_08_HALFSCREEN_LOAD_FAIL", "AD_PARA_MSG", s);
            }

            @Override
            public void onTimeout() {
                LogUtils.d(TAG + "load.timeout");
                mAdLoading.set(false);
                XlabHelper.onEventCustom("AD_08_HALFSCREEN_LOAD_FAIL", "AD_PARA_MSG", "timeout");
            }
        });
    }

    public static boolean isAdLoaded() {
        // Needs the helper flag as well as the ad's own check, so an ad whose show has started
        // counts as not loaded even before the SDK callback.
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    /**
     * Polls once a second, up to 50 times (about 50 s), for the Unity activity to be in front,
     * then retries showAd after 1 ms, which runs every gate again. On timeout it gives up and
     * resets the counter 1100 ms later.
     */
    private static void waitAd(final boolean isLand, final int type) {
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity != null && currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            waitMaxTime = 0;
            ThreadUtils.runOnUiThreadDelayed(() -> showAd(isLand, type), 1);
        } else if (waitMaxTime < 50) {
            waitMaxTime++;
            ThreadUtils.runOnUiThreadDelayed(() -> waitAd(isLand, type), 1000);
        } else {
            ThreadUtils.runOnUiThreadDelayed(() -> waitMaxTime = 0, 1100);
            LogUtils.d(TAG + "waitAd timeout,currentActivity is " + currentActivity + ",getUnityActivityName is " + AppUtils.getUnityActivityName());
        }

    }

    public static void showAd(boolean isLand) {
        showAd(isLand, TYPE_SPOT);
    }

    public static void showAd(final boolean isLand, final int type) {

        XlabHelper.onEventCustom("AD_09_HALFSCREEN_EXE");

        if (!AdUtils.canShowAd(TAG, "HalfInterstitialAd")) {
            XlabHelper.onEventCustom("AD_11_HALFSCREEN_EXE_FAIL", "AD_PARA_MSG", "noMatch");
            return;
        }

        if (isShowing) {
            LogUtils.d(TAG + "show.showing");
            XlabHelper.onEventCustom("AD_11_HALFSCREEN_EXE_FAIL", "AD_PARA_MSG", "showing");
            return;
        }

        // Another ad on screen does not drop the request; waitAd retries it later.
        if (InterConfig.getIsShowing()) {
            LogUtils.d(TAG + "show.showing");
            XlabHelper.onEventCustom("AD_11_HALFSCREEN_EXE_FAIL", "AD_PARA_MSG", "otherAdShowing");
            waitAd(isLand, type);
            return;
        }

        // Example: an after-launch interval of 30 gives 30000 ms, so with "app_launch" stored at t
        // the ad is refused until t+30000. With no stored launch time, the default 0 lets this
        // gate pass.
        long currentTime = System.currentTimeMillis();
        long launchTime = SPUtils.getLong("app_launch", 0);
        long showAfterLaunchInterval = AdConstants.getItlShowAfterLaunchInterval() * 1000L;
        if (currentTime - launchTime < showAfterLaunchInterval) {
            LogUtils.d(TAG + "show.After launch app " + showAfterLaunchInterval + "s can show banner ad.");
            XlabHelper.onEventCustom("AD_11_HALFSCREEN_EXE_FAIL", "AD_PARA_MSG", "launchCD");
            return;
        }

        // The cooldown counts from the last successful show stored in "HITL_SHOW_TIME"; "HITL_CD"
        // is in seconds and falls back to AdConstants.getLocalNtvInterval().
        long lastShowTime = SPUtils.getLong("HITL_SHOW_TIME", 0);
        long umengIntervalMs = SPUtils.getInt("HITL_CD", AdConstants.getLocalNtvInterval()) * 1000L;
        long interval = currentTime - lastShowTime;
        if (interval < umengIntervalMs) {
            LogUtils.d(TAG + "show.Interval too short,umeng set cd is " + umengIntervalMs + "ms,and now interval is " + interval + "ms");
            XlabHelper.onEventCustom("AD_11_HALFSCREEN_EXE_FAIL", "AD_PARA_MSG", "intervalCD");
            return;
        }

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null || !currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            LogUtils.d(TAG + "show.currentActivity is null or not game activity");
            XlabHelper.onEventCustom("AD_11_HALFSCREEN_EXE_FAIL", "AD_PARA_MSG", "nullActivity");
            return;
        }

        if (!AdUtils.isGameActivity()) {
            LogUtils.d(TAG + "show.currentActivity is  not game activity");
            XlabHelper.onEventCustom("AD_11_HALFSCREEN_EXE_FAIL", "AD_PARA_MSG", "notGameActivity");
            return;
        }

        // Claimed here, after the cheaper gates, so only one show attempt proceeds at a time.
        if (mAdShowing.getAndSet(true)) {
            LogUtils.d(TAG + "show.Is showing");
            XlabHelper.onEventCustom("AD_11_HALFSCREEN_EXE_FAIL", "AD_PARA_MSG", "showing");
            return;
        }

        // An unloaded ad releases the claim and starts a load instead of showing; this request is
        // not retried.
        if (!isAdLoaded()) {
            LogUtils.d(TAG + "show.Is unload,goto load");
            mAdShowing.set(false);
            loadAd();
            return;
        }

        XlabHelper.onEventCustom("AD_10_HALFSCREEN_EXE_SUCCESS");
        XlabHelper.onEventCustom("AD_12_HALFSCREEN_SHOW", "AD_PARA_MSG", AdUtils.timeInterval("AD_12_HALFSCREEN_SHOW"));
        LogUtils.d(TAG + "start show");
        // Cleared before the SDK call so a repeat showAd during the show sees no loaded ad.
        isLoaded.set(false);
        mAd.showAd(currentActivity, null, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d(TAG + "show. success");
                isLoaded.set(false);
                isShowing = true;
                // Stored only on a successful show, so a failed show does not start the cooldown.
                SPUtils.put("HITL_SHOW_TIME", System.currentTimeMillis());
                XlabHelper.onEventCustom("AD_13_HALFSCREEN_SHOW_SUCCESS");
            }

            @Override
            public void onClose() {
                LogUtils.d(TAG + "show. close");
                mAdShowing.set(false);
                isShowing = false;
                // Reloads after AdConfig.getLoadAgainCD() ms, since FullscreenVideoAd.destroy has
                // already dropped the shown ad.
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    loadAd();
                }, AdConfig.getLoadAgainCD());
            }

            @Override
            public void onRewarded() {
                LogUtils.d(TAG + "show. rewarded");
                // Clears only isShowing; mAdShowing stays set until close or error.
                isShowing = false;
            }

            @Override
            public void onError(String s) {
                LogUtils.e(TAG + "show. error,e=" + s);
                // No reload is scheduled here; the next showAd will find no ad and call loadAd.
                mAdShowing.set(false);
                isShowing = false;
                XlabHelper.onEventCustom("AD_14_HALFSCREEN_SHOW_FAIL", "AD_PARA_MSG", s);
            }
        });
    }

}
