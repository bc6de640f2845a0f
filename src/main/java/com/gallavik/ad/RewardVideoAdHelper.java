/*
 * Loads and shows one rewarded video ad kept in a static field, and reports each step through
 * custom analytics events and a reward callback. loadAd stops early if caching is off, an ad is
 * already loaded, there is no current activity or a load is in flight; otherwise it replaces the
 * old ad, and its listener can chain into showAd when the caller asked to show. showAd runs gates
 * in order (new-user ltv, timer conflicts, interval counting, canShowAd2, game activity), starts a
 * load when no ad is ready, and otherwise shows it. All state is static and shared, so flags set
 * by one show's listener affect later calls.
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.InterConfig;
import com.gallavik.backstage.jsondata.RewardConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 激励视频广告的帮助类
 */
public class RewardVideoAdHelper {

    private static final String TAG = "RewardVideoAdHelper.";
    /**
     * Claimed atomically by getAndSet in loadAd; cleared by every load callback, or by the
     * staleness check once a load has run past AdConfig.loadingTime().
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static final AtomicBoolean mAdShowing = new AtomicBoolean();
    /**
     * Set on load success and cleared on show, so isAdLoaded turns false as soon as an ad is
     * displayed, even if the SDK object still says loaded.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();
    /**
     * Set before each show; onRewarded and onError clear it after calling back, so the action gets
     * one result from them, and a later onClose then sends nothing.
     */
    private static boolean isFirstBack;
    /**
     * Allows a single reload on an "unLoad" show error; only a successful onShown re-arms it.
     */
    private static boolean isFirstError = true;
    /**
     * Counts skipped requests for the interval gate. With interval "3", calls seeing 1 and 2 are
     * skipped and increment it; the third sees 3, resets to 1 and goes on, so every third request
     * reaches the later checks.
     */
    private static int nowIntervalNum = 1;
    private static long mAdLoadingTime;
    private static boolean adIsCallBack = false;
    /**
     * True from onShown until onClose or onError; the timer gate reads it to avoid stacking ads.
     */
    private static boolean rewardVideoIsShowing = false;

    private static RewardVideoAd mAd;

    /**
     * 加载广告
     */
    public static void loadAd() {
        // Empty JSON and no action, so this is a cache-only preload that stops at once when
        // caching is off.
        loadAd(false, false, "", null);
    }

    /**
     * 加载广告
     */
    public static void loadAd(final boolean needShow, final boolean isMore, final String json, final XlabHelper.Action action) {
        XlabHelper.onEventCustom("AD_03_REWARD_LOAD_EXE");
        // A load meant to be shown right away goes ahead even with caching turned off.
        if (!RewardConfig.getIsOpenCache() && !needShow) {
            LogUtils.d(TAG + "load.is open no cache");
            XlabHelper.onEventCustom("AD_05_REWARD_LOAD_EXE_FAIL", "AD_PARA_MSG", "open no cache");
            return;
        }

        if (isAdLoaded()) {
            LogUtils.d(TAG + "load.Is loaded,not load again");
            XlabHelper.onEventCustom("AD_05_REWARD_LOAD_EXE_FAIL", "AD_PARA_MSG", "isLoaded");
            return;
        }

        final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d(TAG + "load.currentActivity is null");
            XlabHelper.onEventCustom("AD_05_REWARD_LOAD_EXE_FAIL", "AD_PARA_MSG", "nullActivity");
            return;
        }

        // If a load is already claimed, a stale one (older than the loading time) only frees the
        // flag; this call still returns, and the next call starts fresh.
        if (mAdLoading.getAndSet(true)) {
            LogUtils.d(TAG + "load.Is loading,not load again");
            if (System.currentTimeMillis() - mAdLoadingTime >= AdConfig.loadingTime()) {
                mAdLoading.set(false);
                XlabHelper.onEventCustom("AD_05_REWARD_LOAD_EXE_FAIL", "AD_PARA_MSG", "not callback");
            } else {
                XlabHelper.onEventCustom("AD_05_REWARD_LOAD_EXE_FAIL", "AD_PARA_MSG", "loading");
            }
            return;
        }
        // The timestamp is taken only after the flag is won, so it always belongs to the load now
        // in flight.
        mAdLoadingTime = System.currentTimeMillis();
        // Reached only when isAdLoaded is false, so the ad being dropped is one that is not ready.
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        String adId = AdUtils.getMoreId("reward", 1);
        LogUtils.d(TAG + "load." + adId);
        mAd = new RewardVideoAd();
        XlabHelper.onEventCustom("AD_04_REWARD_LOAD_EXE_SUCCESS");
        XlabHelper.onEventCustom("AD_06_REWARD_LOAD", "AD_PARA_MSG", AdUtils.timeInterval("AD_06_REWARD_LOAD"));
        mAd.loadAd(currentActivity, null, adId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "load.success." + needShow);
                mAdLoading.set(false);
                isLoaded.set(true);
                XlabHelper.onEventCustom("AD_07_REWARD_LOAD_SUCCESS");
                // The chained show reruns every gate of showAd with the same arguments, so it can
                // still be refused.
                if (needShow) {
                    showAd(isMore, json, action);
                }
            }

            @Override
            public void onError(String e) {
                LogUtils.e(TAG + "load.error.e=" + e);
                // Error and timeout only free the loading flag; a caller waiting on a needShow
                // load gets no reward result from this path.
                mAdLoading.set(false);
                XlabHelper.onEventCustom("AD_08_REWARD_LOAD_FAIL", "AD_PARA_MSG", e);
            }

            @Override
            public void onTimeout() {
                LogUtils.d(TAG + "load.timeout");
                mAdLoading.set(false);
                XlabHelper.onEventCustom("AD_08_REWARD_LOAD_FAIL", "AD_PARA_MSG", "timeout");
            }
        });
    }

    /**
     * 广告是否已加载
     */
    public static boolean isAdLoaded() {
        // All three must hold: an ad object, the SDK reporting it loaded, and our own flag not yet
        // cleared by a show.
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    /**
     * 直接显示广告
     */
    public static void showAd(final XlabHelper.Action action) {
        // Empty JSON makes every lookup use its default: ltv, isTimer and interval "0",
        // isNeedCallBack "1".
        showAd(false, "", action);
    }

    /**
     * 显示广告
     */
    public static void showAd(final boolean isMore, final String json, final XlabHelper.Action action) {
        XlabHelper.onEventCustom("AD_09_REWARD_EXE");
        LogUtils.d(TAG + "json=" + json);
        //判断ltv
        String isLtv = AdUtils.getJsonValue(json, "ltv", "0");
        LogUtils.d(TAG + "ltv=" + isLtv);
        // Only when the JSON asks for ltv are new users refused, with a false reward.
        if (isLtv.equals("1")) {
            if (AdUtils.isNewUser()) {
                LogUtils.d(TAG + "show.ltv return reward false");
                callReward(action, false, json);
                XlabHelper.onEventCustom("AD_11_REWARD_EXE_FAIL", "AD_PARA_MSG", "noMatch,is new user");
                return;
            }
        }
        //判断定时广告
        String isTimer = AdUtils.getJsonValue(json, "isTimer", "0");
        LogUtils.d(TAG + "isTimer=" + isTimer);
        // Timer-driven requests are refused while an interstitial or this reward video is on
        // screen, or outside the game activity.
        if (isTimer.equals("1")) {
            if (InterConfig.getIsShowing() || getRewardVideoIsShowing()) {
                LogUtils.d(TAG + "show.other ad showing,timer inter return false");
                callReward(action, false, json);
                XlabHelper.onEventCustom("AD_11_REWARD_EXE_FAIL", "AD_PARA_MSG", "noMatch,other ad is showing");
                return;
            }
            if (!AdUtils.isGameActivity()) {
                LogUtils.d(TAG + "show.is not game activity,timer inter return false");
                callReward(action, false, json);
                XlabHelper.onEventCustom("AD_11_REWARD_EXE_FAIL", "AD_PARA_MSG", "noMatch,other ad is showing");
                return;
            }
        }

        //判断次数
        String num = AdUtils.getJsonValue(json, "interval", "0");
        LogUtils.d(TAG + "interval=" + num);
        // A skipped request returns without calling the action, unlike the other gates. A
        // non-numeric interval makes parseInt throw.
        if (!num.equals("0")) {
            int interval = Integer.parseInt(num);
            if (nowIntervalNum < interval) {
                LogUtils.d(TAG + "show.interval is " + nowIntervalNum);
                XlabHelper.onEventCustom("AD_11_REWARD_EXE_FAIL", "AD_PARA_MSG", "noMatch,interval is not");
                nowIntervalNum++;
                return;
            } else {
                nowIntervalNum = 1;
            }
        }

        //检查是否可以显示
        String canShowResult = AdUtils.canShowAd2(TAG, "RewardVideoAd");
        // canShowAd2 returns the text "true" or a reason, which is put into the failure event.
        if (!canShowResult.equals("true")) {
            XlabHelper.onEventCustom("AD_11_REWARD_EXE_FAIL", "AD_PARA_MSG", "noMatch," + canShowResult);
            callReward(action, false, json);
            return;
        }

        final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        // This refusal also returns without a reward callback.
        if (!AdUtils.isGameActivity()) {
            LogUtils.d(TAG + "show.currentActivity is null or not game activity");
            XlabHelper.onEventCustom("AD_11_REWARD_EXE_FAIL", "AD_PARA_MSG", "notGameActivity");
            return;
        }

        if (!isAdLoaded()) {
            XlabHelper.Action loadAction = action;
            // In examine mode the action gets a reward of true even though nothing is shown, and a
            // load is still started below, without the action, which has had its one result.
            if (AdUtils.isExamine()) {
                XlabHelper.onEventCustom("AD_11_REWARD_EXE_FAIL", "AD_PARA_MSG", "is examine");
                callReward(action, true, json);
                loadAction = null;
            }
            if (!num.equals("0")) {
                LogUtils.d(TAG + "show ad,load must show at interval");
                // Empty JSON and isMore false, so the chained show uses defaults and does not hit
                // the interval gate again.
                loadAd(true, false, "", loadAction);
            } else if (!AdConfig.getIsMustShow() && RewardConfig.getIsOpenCache()) {
                LogUtils.d(TAG + "show ad");
                XlabHelper.onEventCustom("AD_11_REWARD_EXE_FAIL", "AD_PARA_MSG", "is ad not loaded");
                // Nothing is shown now, so the caller gets false while the cache fills.
                callReward(loadAction, false, json);
                loadAd(false, isMore, json, loadAction);
            } else {
                // Must-show mode or caching off: the action waits for the load, then showAd runs
                // again.
                LogUtils.d(TAG + "show ad,load must show");
                loadAd(true, isMore, json, loadAction);
            }
            return;
        }
        XlabHelper.onEventCustom("AD_10_REWARD_EXE_SUCCESS");
        XlabHelper.onEventCustom("AD_12_REWARD_SHOW", "AD_PARA_MSG", AdUtils.timeInterval("AD_12_REWARD_SHOW"));
        isFirstBack = true;
        LogUtils.d(TAG + "show ad,currentActivity=" + currentActivity);
        mAd.showAd(currentActivity, null, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d(TAG + "show. success");
                isFirstError = true;
                // Clearing the flag before loadAd lets the preload of the next ad pass the
                // isAdLoaded check; the "oppo" channel skips this preload.
                isLoaded.set(false);
                adIsCallBack = true;
                rewardVideoIsShowing = true;
                if (!AppUtils.getPromoChannel().equals("oppo")) {
                    loadAd();
                }
                XlabHelper.onEventCustom("AD_13_REWARD_SHOW_SUCCESS");
            }

            @Override
            public void onClose() {
                LogUtils.d(TAG + "show. close");
                mAdShowing.set(false);
                adIsCallBack = true;
                rewardVideoIsShowing = false;
                // Reached with isFirstBack still true only when neither onRewarded nor onError
                // came first, so a close without reward reports false once.
                if (isFirstBack) {
                    callReward(action, false, json);
                }
            }

            @Override
            public void onRewarded() {
                LogUtils.d(TAG + "show. rewarded");
                mAdShowing.set(false);
                adIsCallBack = true;
                if (isFirstBack) {
                    callReward(action, true, json);
                    isFirstBack = false;
                }
            }

            @Override
            public void onError(String e) {
                LogUtils.e(TAG + "show. error,e=" + e);
                mAdShowing.set(false);
                adIsCallBack = true;
                rewardVideoIsShowing = false;
                //首次出现 unLoad 错误时重新加载一次
                if (e.equals("unLoad") && isFirstError) {
                    isFirstError = false;
                    loadAd();
                }
                if (isFirstBack) {
                    callReward(action, false, json);
                    isFirstBack = false;
                }
                XlabHelper.onEventCustom("AD_14_REWARD_SHOW_FAIL", "AD_PARA_MSG", e);
            }
        });
    }

    /**
     * 防止奖励不反馈，一分钟后回调
     *
     * @param action 第三方回调
     */
    private static void getIsTimeOut(final XlabHelper.Action action, final String json) {
        // Clears the flag, then after 60000 ms on the UI thread reports false and clears it again
        // only if some listener has set the flag in the meantime.
        adIsCallBack = false;
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if (adIsCallBack) {
                callReward(action, false, json);
                adIsCallBack = false;
            }
        }, 60000);
    }

    public static boolean getRewardVideoIsShowing() {
        return rewardVideoIsShowing;
    }

    private static void callReward(XlabHelper.Action action, boolean status, String json) {
        //如果不需要回调,直接返回
        String isNeedCallBack = AdUtils.getJsonValue(json, "isNeedCallBack", "1");
        // Nothing is sent when the action is null or the JSON sets isNeedCallBack to anything but
        // "1".
        if (action != null && isNeedCallBack.equals("1")) {
            action.onReward(status);
        }
    }
}
