/*
 * Loads and shows one shared full-screen ad through a single static FullscreenVideoAd, keeping all
 * state in static fields so every caller sees the same ad. loadAd starts a load only when no ad is
 * ready, an activity is current and no earlier load is pending, and its callbacks clear the
 * loading flag. showAd stores its arguments and then runs a chain of gates: timer rules, the
 * canShowAd2 verdict, the showing flag, the launch cooldown, the show-to-show cooldown, the
 * activity and the loaded state. It shows only when all of them pass. Each failed gate logs, sends
 * an analytics event and sets adCallBackFlag to 3, and closing the ad schedules the next load.
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.InterConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Describe：插屏广告帮助类
 */
public class InterstitialAdHelper {
    private static final String TAG = "InterstitialAdHelper.";
    public static int TYPE_SPOT = 0;
    public static int TYPE_TIMER = 1;
    /**
     * Progress of the latest showAd call as set here: 1 when it starts, 3 when a gate rejects it
     * or the show fails, and 2 once the ad is closed or reports a reward.
     */
    public static int adCallBackFlag = 0;
    /**
     * Set only by a successful load and cleared just before a show, so a loaded ad is offered
     * once; isAdLoaded also requires it.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();
    /**
     * Start time in milliseconds of the latest load, used to judge whether a pending load has gone
     * too long without any callback.
     */
    private static long mAdLoadingTime;
    /**
     * These m-fields hold the arguments of the most recent showAd call so that loadAd(true) can
     * replay that call once its ad arrives.
     */
    public static String mEventName;
    public static String mEventValue;
    public static boolean mIsMore;
    public static String mJson;
    public static int mType;
    private static FullscreenVideoAd mAd;

    public static void loadAd() {
        loadAd(false);
    }

    /**
     * When isShow is true, a successful load calls showAd again with the arguments stored by the
     * last showAd call.
     */
    public static void loadAd(final boolean isShow) {
        XlabHelper.onEventCustom("AD_03_FULLSCREEN_LOAD_EXE");
        if (isAdLoaded()) {
            LogUtils.d(TAG + "load.Is loaded,not load again");
            XlabHelper.onEventCustom("AD_05_FULLSCREEN_LOAD_EXE_FAIL", "AD_PARA_MSG", "isLoaded");
        } else {
            long nowTime = System.currentTimeMillis();
            final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (currentActivity == null) {
                LogUtils.d(TAG + "load.currentActivity is null");
                XlabHelper.onEventCustom("AD_05_FULLSCREEN_LOAD_EXE_FAIL", "AD_PARA_MSG", "nullActivity");
            } else {
                // A pending load blocks a new one. If it has been pending at least
                // AdConfig.loadingTime() ms, the flag is cleared but no load starts on this call.
                // For example, with a limit of 30000 and a load started 40000 ms ago, this call
                // only reports "not callback" and the next call loads.
                if (InterConfig.getIsLoading()) {
                    LogUtils.d(TAG + "load.Is loading,not load again");
                    if (nowTime - mAdLoadingTime >= AdConfig.loadingTime()) {
                        InterConfig.setIsLoading(false);
                        XlabHelper.onEventCustom("AD_05_FULLSCREEN_LOAD_EXE_FAIL", "AD_PARA_MSG", "not callback");
                    } else {
                        XlabHelper.onEventCustom("AD_05_FULLSCREEN_LOAD_EXE_FAIL", "AD_PARA_MSG", "loading");
                    }

                } else {
                    mAdLoadingTime = System.currentTimeMillis();
                    // Any previous ad object is destroyed before a new one replaces it, so only
                    // one instance is held.
                    if (mAd != null) {
                        mAd.destroy();
                        mAd = null;
                    }

                    String interstitialAdId = AdUtils.getMoreId("inter", 1);
                    LogUtils.d(TAG + "load.loop:" + interstitialAdId);
                    LogUtils.d(TAG + "load.start");
                    // The loading flag is set before the request and cleared by whichever of the
                    // three callbacks fires.
                    InterConfig.setIsLoading(true);
                    XlabHelper.onEventCustom("AD_04_FULLSCREEN_LOAD_EXE_SUCCESS");
                    XlabHelper.onEventCustom("AD_06_FULLSCREEN_LOAD", "AD_PARA_MSG", AdUtils.timeInterval("AD_06_FULLSCREEN_LOAD"));
                    mAd = new FullscreenVideoAd();
                    mAd.loadAd(currentActivity, null, interstitialAdId, new AdLoadListener() {
                        @Override
                        public void onLoaded() {
                            LogUtils.d(TAG + "load.onLoaded");
                            InterConfig.setIsLoading(false);
                            isLoaded.set(true);
                            XlabHelper.onEventCustom("AD_07_FULLSCREEN_LOAD_SUCCESS");
                            if (isShow) {
                                showAd(mIsMore, mJson, mType, mEventName, mEventValue);
                            }

                        }

                        @Override
                        public void onError(String e) {
                            LogUtils.d(TAG + "load.onError，e=" + e);
                            InterConfig.setIsLoading(false);
                            XlabHelper.onEventCustom("AD_08_FULLSCREEN_LOAD_FAIL", "AD_PARA_MSG", e);
                        }

                        @Override
                        public void onTimeout() {
                            LogUtils.d(TAG + "load.timeout");
                            InterConfig.setIsLoading(false);
                            XlabHelper.onEventCustom("AD_08_FULLSCREEN_LOAD_FAIL", "AD_PARA_MSG", "timeout");
                        }
                    });
                }
            }
        }

    }

    /**
     * All three must hold: an ad object exists, it reports itself loaded, and no show has consumed
     * it since that load.
     */
    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    /**
     * The shorter overloads fill in TYPE_SPOT, empty event fields and an empty json; type is only
     * stored and logged, never used to pick a branch.
     */
    public static void showAd(boolean isMore) {
        showAd(isMore, TYPE_SPOT, "", "");
    }

    public static void showAd(boolean isMore, int type) {
        showAd(isMore, type, "", "");
    }

    public static void showAd(boolean isMore, int type, String eventName, String eventValue) {
        showAd(isMore, "", type, eventName, eventValue);
    }

    public static void showAd(final boolean isMore, String json, int type, String eventName, String eventValue) {
        LogUtils.d(TAG + "show.isMore=" + isMore + "json=" + json + ",type=" + type + ",eventName=" + eventName + ",eventValue=" + eventValue);
        XlabHelper.onEventCustom("AD_09_FULLSCREEN_EXE");
        mIsMore = isMore;
        mJson = json;
        mType = type;
        mEventName = eventName;
        mEventValue = eventValue;
        adCallBackFlag = 1;
        // Extra gates apply only when the json has isTimer equal to "1". In that case the request
        // fails if this ad or a reward video is already showing, or if the current screen is not a
        // game activity.
        String isTimer = AdUtils.getJsonValue(json, "isTimer", "0");
        LogUtils.d(TAG + "isTimer=" + isTimer);
        if (isTimer.equals("1")) {
            if (InterConfig.getIsShowing()) {
                LogUtils.d(TAG + "show.ad showing,timer inter return false");
                XlabHelper.onEventCustom("AD_11_FULLSCREEN_EXE_FAIL", "AD_PARA_MSG", "showing");
                adCallBackFlag = 3;
                return;
            }

            if (RewardVideoAdHelper.getRewardVideoIsShowing()) {
                LogUtils.d(TAG + "show.other ad showing,timer inter return false");
                XlabHelper.onEventCustom("AD_11_FULLSCREEN_EXE_FAIL", "AD_PARA_MSG", "Reward showing");
                adCallBackFlag = 3;
                return;
            }

            if (!AdUtils.isGameActivity()) {
                LogUtils.d(TAG + "show.is not game activity,timer inter return false");
                XlabHelper.onEventCustom("AD_11_FULLSCREEN_EXE_FAIL", "AD_PARA_MSG", "notGameActivity");
                adCallBackFlag = 3;
                return;
            }
        }

        // The placement becomes eventName_:_eventValue, so "level" and "3" give "level_:_3"; it
        // stays empty when eventName is null or empty.
        String adPlacement = "";
        if (eventName != null && !eventName.equals("")) {
            adPlacement = eventName + "_:_" + eventValue;
        }

        final String adPlacement2 = adPlacement;
        FullscreenVideoAd.adEvent(adPlacement);
        // canShowAd2 returns "true" when showing is allowed; any other value is a reason and is
        // appended to the failure event.
        String canShowAd = AdUtils.canShowAd2(TAG, "InterstitialAd");
        if (!canShowAd.equals("true")) {
            adCallBackFlag = 3;
            XlabHelper.onEventCustom("AD_11_FULLSCREEN_EXE_FAIL", "AD_PARA_MSG", "noMatch," + canShowAd);
        } else if (InterConfig.getIsShowing()) {
            LogUtils.d(TAG + "show.showing");
            adCallBackFlag = 3;
            XlabHelper.onEventCustom("AD_11_FULLSCREEN_EXE_FAIL", "AD_PARA_MSG", "showing");
        } else {
            long nowTime = System.currentTimeMillis();
            // The launch cooldown is converted from seconds to ms, so 60 gives 60000 and a launch
            // time stored 45000 ms ago rejects the show. With no stored launch time the default 0
            // makes the difference the full clock value, which passes.
            long firstShow = SPUtils.getLong("app_launch", 0L);
            long time = AdConstants.getItlShowAfterLaunchInterval() * 1000L;
            if (nowTime - firstShow < time) {
                LogUtils.d(TAG + "show.After launch app " + time + "s can show banner ad.");
                adCallBackFlag = 3;
                XlabHelper.onEventCustom("AD_11_FULLSCREEN_EXE_FAIL", "AD_PARA_MSG", "launchCD");
            } else {
                long interstitialShowTime = InterConfig.getShowTime();
                // ITL_CD is in seconds, with the local interval as the default. A value of 30
                // gives 30000 ms, so a previous show 20000 ms ago fails with intervalCD.
                long itl_cd = SPUtils.getInt("ITL_CD", AdConstants.getLocalItlInterval()) * 1000L;
                long intervalTime = nowTime - interstitialShowTime;
                LogUtils.d(TAG + "itl_cd=" + itl_cd + ",nowTime=" + nowTime + ",interstitialShowTime=" + interstitialShowTime + ",intervalTime=" + intervalTime);
                if (intervalTime < itl_cd) {
                    LogUtils.d(TAG + "show.Interval too short,umeng set cd is " + itl_cd + "ms,and now interval is " + intervalTime + "ms");
                    adCallBackFlag = 3;
                    XlabHelper.onEventCustom("AD_11_FULLSCREEN_EXE_FAIL", "AD_PARA_MSG", "intervalCD");
                } else {
                    final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
                    if (currentActivity == null) {
                        LogUtils.d(TAG + "show.currentActivity is null");
                        adCallBackFlag = 3;
                        XlabHelper.onEventCustom("AD_11_FULLSCREEN_EXE_FAIL", "AD_PARA_MSG", "nullActivity");
                    } else if (!AdUtils.isGameActivity()) {
                        LogUtils.d(TAG + "show.currentActivity is  not game activity");
                        adCallBackFlag = 3;
                        XlabHelper.onEventCustom("AD_11_FULLSCREEN_EXE_FAIL", "AD_PARA_MSG", "notGameActivity");
                    } else if (AdUtils.isOutChannel() && RewardVideoAdHelper.getRewardVideoIsShowing()) {
                        LogUtils.d(TAG + "show.reward video is showing");
                        adCallBackFlag = 3;
                        XlabHelper.onEventCustom("AD_11_FULLSCREEN_EXE_FAIL", "AD_PARA_MSG", "rewardIsShowing");
                    } else if (!isAdLoaded()) {
                        LogUtils.d(TAG + "show.Is unload,goto load");
                        XlabHelper.onEventCustom("AD_11_FULLSCREEN_EXE_FAIL", "AD_PARA_MSG", "is not load");
                        loadAd();
                        adCallBackFlag = 3;
                    } else {
                        LogUtils.d(TAG + "show.start");
                        XlabHelper.onEventCustom("AD_10_FULLSCREEN_EXE_SUCCESS");
                        XlabHelper.onEventCustom("AD_12_FULLSCREEN_SHOW", "AD_PARA_MSG", AdUtils.timeInterval("AD_12_FULLSCREEN_SHOW"));
                        // Cleared before showing so isAdLoaded turns false at once and a second
                        // showAd cannot reuse this ad.
                        isLoaded.set(false);
                        mAd.showAd(currentActivity, null, adPlacement2, new AdShowListener() {
                            @Override
                            public void onShown() {
                                // The showing flag and last show time are set only here, so the
                                // interval cooldown counts from when the ad appeared.
                                long shownTime = System.currentTimeMillis();
                                LogUtils.d(TAG + "show.success,ShownTime=" + shownTime);
                                InterConfig.setIsShowing(true);
                                InterConfig.setShowTime(shownTime);
                                XlabHelper.onEventCustom("AD_13_FULLSCREEN_SHOW_SUCCESS");
                            }

                            // Closing clears the showing flag and schedules the next load on the
                            // UI thread after AdConfig.getLoadAgainCD().
                            @Override
                            public void onClose() {
                                LogUtils.d(TAG + "show. close");
                                InterConfig.setIsShowing(false);
                                ThreadUtils.runOnUiThreadDelayed(() -> {
                                    loadAd();
                                }, AdConfig.getLoadAgainCD());
                                adCallBackFlag = 2;
                            }

                            // A reward only clears the showing flag and sets the done state;
                            // unlike onClose it schedules no new load.
                            @Override
                            public void onRewarded() {
                                LogUtils.d(TAG + "show. rewarded");
                                InterConfig.setIsShowing(false);
                                adCallBackFlag = 2;
                            }

                            @Override
                            public void onError(String e) {
                                LogUtils.e(TAG + "show. error,e=" + e);
                                InterConfig.setIsShowing(false);
                                XlabHelper.onEventCustom("AD_14_FULLSCREEN_SHOW_FAIL", "AD_PARA_MSG", e);
                                adCallBackFlag = 3;
                            }

                        });
                    }
                }
            }
        }
    }


}
