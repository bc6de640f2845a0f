/*
 * Loads and shows a single banner ad in a shared FrameLayout that is reused across activities,
 * with all state held in static fields. loadAd fetches an ad and can call showAd once it arrives.
 * showAd checks a chain of launch, close-count, interval, activity and loaded-state conditions
 * before attaching the container to the current activity. After a show, isLoaded is cleared so the
 * next showAd starts a new load. hideAd destroys the ad and schedules another load, and the close
 * count and time it stores gate later shows.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ScreenUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class BannerAdHelper2 {
    private static final String TAG = "BannerAdHelper2";

    /**
     * Measured in seconds; checkAdSuccess multiplies it by 1000, so a show callback has 3000 ms to
     * arrive.
     */
    private static final long ShowTimeOut = 3;
    private static BannerAd mAd;
    /**
     * Wall-clock start of the current load, used to clear a mAdLoading flag that has been set for
     * too long.
     */
    private static long mAdLoadingTime;
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    /**
     * Created once from the application context and moved between activities; showAd detaches it
     * from any earlier parent before adding it again.
     */
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    private static final AtomicBoolean isLoaded = new AtomicBoolean();
    /**
     * Counts retries since the last successful load; onLoaded resets it to zero.
     */
    private static int tryLoadNum = 0;
    /**
     * Poll counter for waitAd; at its starting value of 50, the first waitAd call that finds no
     * game activity gives up at once and schedules a reset to 0.
     */
    public static int waitMaxTime = 50;
    public static int showMaxLoadNum = 1;
    /**
     * Counts how many times showAd has started a load with needShow set; it is reset to 0 once a
     * loaded ad reaches the display step.
     */
    private static int showLoadNum = 0;
    /**
     * Cleared when a show starts and set by onShown, onError or the timeout in checkAdSuccess, so
     * the timeout fires at most once per show.
     */
    private static boolean AdIsOver = false;

    public static void loadAd() {
        loadAd(false, 0, false, false);
    }

    /**
     * Called with needShow true, a successful load goes straight into showAd with the same
     * gravity, isRefresh and isTry values.
     */
    public static void loadAd(final boolean needShow, final int gravity, final boolean isRefresh, final boolean isTry) {
        XlabHelper.onEventCustom("AD_03_BANNER_LOAD_EXE");
        if (isAdLoaded()) {
            LogUtils.d(TAG + "load." + "Is loaded,not load again");
            XlabHelper.onEventCustom("AD_05_BANNER_LOAD_EXE_FAIL", "AD_PARA_MSG", "isLoaded");
            return;
        }
        final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d(TAG + "load." + "currentActivity is null");
            XlabHelper.onEventCustom("AD_05_BANNER_LOAD_EXE_FAIL", "AD_PARA_MSG", "nullActivity");
            return;
        }
        // getAndSet both tests and claims the loading flag in one step, so only one load runs at a
        // time.
        if (mAdLoading.getAndSet(true)) {
            LogUtils.d(TAG + "load." + "Is loading,not load again");
            // A flag older than AdConfig.loadingTime() (compared against a millisecond difference)
            // is cleared, but this call still returns, and only the next call starts a load.
            if (System.currentTimeMillis() - mAdLoadingTime >= AdConfig.loadingTime())
                mAdLoading.set(false);
            XlabHelper.onEventCustom("AD_05_BANNER_LOAD_EXE_FAIL", "AD_PARA_MSG", "loading");
            return;
        }
        mAdLoadingTime = System.currentTimeMillis();
        // Any earlier ad object is destroyed before a new one is created, so mAd never refers to
        // more than one live banner.
        if (mAd != null) {
            LogUtils.d(TAG + "load." + "mAd destroy and new");
            mAd.destroy();
            mAd = null;
        }
        String loopID = AdUtils.getMoreId("banner", 1);
        LogUtils.d(TAG + "load." + "loop:" + loopID);
        mAd = new BannerAd();
        XlabHelper.onEventCustom("AD_04_BANNER_LOAD_EXE_SUCCESS");
        XlabHelper.onEventCustom("AD_06_BANNER_LOAD", "AD_PARA_MSG", AdUtils.timeInterval("AD_06_BANNER_LOAD"));
        // Every callback clears mAdLoading. Success sets isLoaded, while an error or timeout hands
        // over to tryLoadAgain with isTry forced to true.
        mAd.loadAd(currentActivity, mContainer, loopID, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "load." + "success");
                mAdLoading.set(false);
                isLoaded.set(true);
                tryLoadNum = 0;
                if (needShow) {
                    LogUtils.d(TAG + "load." + "needShow is ture");
                    showAd(gravity, isRefresh, isTry);
                }
                XlabHelper.onEventCustom("AD_07_BANNER_LOAD_SUCCESS");
            }

            @Override
            public void onError(String e) {
                LogUtils.e(TAG + "load." + "error.e=" + e);
                mAdLoading.set(false);
                XlabHelper.onEventCustom("AD_08_BANNER_LOAD_FAIL", "AD_PARA_MSG", e);
                tryLoadAgain(needShow, gravity, isRefresh, true);
            }

            @Override
            public void onTimeout() {
                LogUtils.e(TAG + "load." + "timeout");
                mAdLoading.set(false);
                XlabHelper.onEventCustom("AD_08_BANNER_LOAD_FAIL", "AD_PARA_MSG", "timeout");
                tryLoadAgain(needShow, gravity, isRefresh, true);
            }
        });
    }

    /**
     * Retries only when needTry is 1, at most tryMaxLoad times between successful loads, each
     * after tryLoadCD.
     */
    private static void tryLoadAgain(final boolean needShow, final int gravity, final boolean isRefresh, final boolean isTry) {
        // These three settings are read on every failure, so a config change takes effect at the
        // next retry.
        int needTry = AdConfig.getNeedTry();
        int tryMaxLoad = AdConfig.getTryMaxLoad();
        int tryLoadCD = AdConfig.getTryLoadCD();
        if (needTry == 1 && tryLoadNum < tryMaxLoad) {
            tryLoadNum++;
            LogUtils.e(TAG + "load error." + "try load " + tryLoadNum);
            ThreadUtils.runOnUiThreadDelayed(() -> loadAd(needShow, gravity, isRefresh, isTry), tryLoadCD);
        }
    }

    public static boolean isAdLoaded() {
        return isLoaded.get();
    }

    /**
     * Polls once a second, waiting for the Unity activity to come to the front. When it does, the
     * counter is reset and showAd runs with isTry true.
     */
    private static void waitAd(final int gravity, final boolean isRefresh) {
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity != null && currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            waitMaxTime = 0;
            ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity, isRefresh, true), 1);
        } else {
            if (waitMaxTime < 50) {
                waitMaxTime++;
                ThreadUtils.runOnUiThreadDelayed(() -> waitAd(gravity, isRefresh), 1000);
            } else {
                // The counter is reset 1100 ms later, just after the next one-second poll slot, so
                // a later waitAd call starts polling again from zero.
                ThreadUtils.runOnUiThreadDelayed(() -> waitMaxTime = 0, 1100);
                LogUtils.d(TAG + "waitAd timeout,currentActivity is " + currentActivity + ",getUnityActivityName is " + AppUtils.getUnityActivityName());
            }
        }
    }

    public static void showAd(final int gravity) {
        showAd(gravity, false);
    }

    public static void showAd(final int gravity, final boolean isRefresh) {
        showAd(gravity, isRefresh, false);
    }

    /**
     * Returns early on the first check that fails, logging a reason such as launchCD, closeOver or
     * intervalCD.
     */
    public static void showAd(final int gravity, final boolean isRefresh, final boolean isTry) {
        XlabHelper.onEventCustom("AD_09_BANNER_EXE");
        if (!AdUtils.canShowAd(TAG, "BannerAd")) {
            XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "noMatch");
            return;
        }
        long curTime = System.currentTimeMillis();
        long startTime = SPUtils.getLong("app_launch", 0);
        // The config value is in seconds; for example, 30 becomes 30000 ms, so a call 20 s after
        // the stored launch time returns.
        long showAfterLaunchInterval = AdConstants.getBannerShowAfterLaunchInterval() * 1000L;
        if (curTime - startTime < showAfterLaunchInterval) {
            LogUtils.d(TAG + "show." + "After launch app " + showAfterLaunchInterval + "s can show banner ad.");
            XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "launchCD");
            return;
        }
        int closeCount = SPUtils.getInt("banner2_close_count", 0);
        int doNotShowAfterCloseCount = AdConstants.getBannerDoNotShowAfterCloseCount();
        // With a limit of 3, the third close recorded by onClose blocks every later show.
        if (closeCount >= doNotShowAfterCloseCount) {
            LogUtils.d(TAG + "show." + "close over close count.");
            XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "closeOver");
            return;
        }
        long bannerShowTime = SPUtils.getLong("BANNER2_SHOW_TIME", 0);
        // BANNER2_SHOW_TIME is written in onClose, so this interval counts from the last close and
        // not from the last show.
        long showAfterCloseInterval = AdConstants.getBannerShowAfterCloseInterval() * 1000L;
        if (curTime - bannerShowTime < showAfterCloseInterval) {
            LogUtils.d(TAG + "show." + "close Interval to short." + "Interval = " + showAfterCloseInterval);
            XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "intervalCD");
            return;
        }
        final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d(TAG + "show." + "currentActivity is null.");
            XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "nullActivity");
            return;
        }

        // Outside the game activity the show is deferred to waitAd, which calls showAd again once
        // that activity is current.
        if (!AdUtils.isGameActivity()) {
            LogUtils.d(TAG + "load." + "currentActivity is not game activity,wait ad." + "\ngame activity is" + AppUtils.getUnityActivityName() + "\ncurrentActivity is " + currentActivity);
            waitAd(gravity, isRefresh);
            XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "notGameActivity");
            return;
        }

        // When no ad is ready, a load is always started. Only under must-show, and only for the
        // first showMaxLoadNum attempts (one by default), does the load carry needShow true so the
        // ad appears when it arrives.
        if (!isAdLoaded()) {
            if (AdConfig.getIsMustShow()) {
                if (showLoadNum < showMaxLoadNum) {
                    showLoadNum++;
                    LogUtils.d(TAG + "show." + "Is unload,goto load");
                    loadAd(true, gravity, isRefresh, isTry);
                } else {
                    LogUtils.d(TAG + "show." + "Is unload,return");
                    loadAd(false, gravity, isRefresh, isTry);
                }
            } else {
                LogUtils.d(TAG + "show." + "Is unload,return");
                XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "unLoad");
                loadAd(false, gravity, isRefresh, isTry);
            }
            return;
        }
        showLoadNum = 0;
        // Sets the width to 320 dp. For example, on a 1080-px-wide screen at density 3, dp2px(320)
        // is 960, giving a right margin of 540 - 960 = -420.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SizeUtils.dp2px(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        lp.rightMargin = ScreenUtils.getAppScreenWidth(Xlab.getContext()) / 2 - SizeUtils.dp2px(320);
        // Shows only when the container is empty, after detaching it from an earlier activity;
        // otherwise nothing is shown and only a log line is written.
        if (mContainer.getChildCount() == 0) {
            if (mContainer.getParent() != null) {
                LogUtils.d(TAG + "clean Container parent child");
                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            }
            // addContentView gives mContainer FrameLayout layout params, which moveBanner later
            // reads and edits.
            currentActivity.addContentView(mContainer, lp);
            AdIsOver = false;
            // The timeout starts before mAd.showAd so that even a show that never calls back is
            // caught.
            checkAdSuccess(gravity);
            LogUtils.d(TAG + "gravity is " + gravity);
            mAd.showAd(currentActivity, mContainer, new AdShowListener() {
                @Override
                public void onShown() {
                    LogUtils.d(TAG + "show." + "success");
                    AdIsOver = true;
                    // Once the ad is shown it counts as used, so the next showAd starts a fresh
                    // load.
                    isLoaded.set(false);
                }

                @Override
                public void onClose() {
                    LogUtils.d(TAG + "show." + "close");
                    // Close time and count are stored under the banner2 keys that the show gates read.
                    SPUtils.put("BANNER2_SHOW_TIME", System.currentTimeMillis());
                    // hideAd runs between the two writes, destroying the ad and scheduling the
                    // next load.
                    hideAd();
                    SPUtils.put("banner2_close_count", SPUtils.getInt("banner2_close_count", 0) + 1);
                }

                @Override
                public void onRewarded() {
                    LogUtils.d(TAG + "show." + "rewarded");
                }

                @Override
                public void onError(String e) {
                    LogUtils.e(TAG + "show." + "error,e=" + e);
                    AdIsOver = true;
                }
            });
        } else {
            LogUtils.d(TAG + "show." + "mContainer is not empty");
        }
    }


    public static void hideAd() {
        LogUtils.e(TAG + "hideAd");
        // Views are removed and the ad destroyed only when an ad exists, but a reload is scheduled
        // after getLoadAgainCD either way.
        if (mAd != null) {
            mContainer.removeAllViews();
            mAd.destroy();
            mAd = null;
            isLoaded.set(false);
        }
        ThreadUtils.runOnUiThreadDelayed(BannerAdHelper2::loadAd, AdConfig.getLoadAgainCD());
    }

    // Retries showing if the ad has not reported back within ShowTimeOut seconds
    private static void checkAdSuccess(final int gravity) {
        // Setting AdIsOver inside the callback stops a second timeout pass from firing for the
        // same show. The retry uses the one-argument showAd, so isRefresh and isTry fall back to
        // false.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AdIsOver) {
                    AdIsOver = true;
                    LogUtils.d(TAG + "show." + "Ad not back,timeout,again goto");
                    ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity), 1);
                }
            }
        }, ShowTimeOut * 1000);
    }

    public static void moveBanner(int gravity, int topMargin) {
        // Layout params are null until showAd has added the container to an activity, so calling
        // this earlier does nothing; topMargin is given in dp and converted to pixels.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.gravity = gravity;
            layoutParams.topMargin = SizeUtils.dp2px(topMargin);
            mContainer.setLayoutParams(layoutParams);
        }
    }
}
