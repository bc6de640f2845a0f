/*
 * Loads, shows and recycles a single banner ad held in static state, placing it in one shared
 * FrameLayout that is reattached to whichever activity is current. loadAd blocks duplicate loads
 * with an atomic flag plus a stale-time release, creates a fresh BannerAd and, on success, can
 * chain straight into showAd; failures and timeouts go to tryLoadAgain for delayed retries. showAd
 * checks ad policy, stored launch and close limits, the current activity and the load state, then
 * sizes and positions the container and shows the ad. checkAdSuccess calls showAd again if no show
 * callback arrives within three seconds, and closing the ad destroys it and schedules a new load,
 * so the cycle repeats.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.BannerConfig;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.spot.SpotAnalysis;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ScreenUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class BannerAdHelper {

    private final static String TAG = "BannerAdHelper.";
    /**
     * The one live banner. It is replaced on each new load and nulled by hideAd, so the visibility
     * helpers check it first.
     */
    private static BannerAd mAd;
    /**
     * True while a load is in flight; getAndSet lets only one of two overlapping loadAd calls
     * claim it.
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    /**
     * Created once from the application context and moved between activities; showAd detaches it
     * from any earlier parent before adding it again.
     */
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    /**
     * Set by onLoaded and cleared by onShown, so isAdLoaded reports false after a show even while
     * mAd still exists, letting the next loadAd replace it.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();

    /**
     * Consecutive retry count for failed loads; reset to 0 on success.
     */
    private static int tryLoadNum = 0;
    /**
     * Number of one-second polls waitAd has made while waiting for the game activity; it stops at
     * 50.
     */
    public static int waitMaxTime = 0;
    public static int showMaxLoadNum = 1;//try loading num
    /**
     * How many times showAd has started a load because nothing was loaded; reset once a show
     * proceeds, compared against showMaxLoadNum.
     */
    private static int showLoadNum = 0;
    /**
     * Start time of the current load, read by the loading guard to release a flag held too long.
     */
    private static long mAdLoadingTime;//adStatus loading timeout protect
    /**
     * In seconds; checkAdSuccess multiplies it by 1000.
     */
    private static final long ShowTimeOut = 3;//ad back timeout protect
    /**
     * Cleared before each show and set by onShown, onError or the timeout itself; checkAdSuccess
     * reads it to decide whether to retry.
     */
    private static boolean AdIsOver = false;//ad back flag,make sure ad back callback

    /**
     * Background preload: no show afterwards, gravity 0 and empty position data.
     */
    public static void loadAd() {
        loadAd(false, 0, new JSONObject(), false);
    }

    /**
     * With needShow true, a successful load calls showAd with the same gravity, jsonData and
     * needCheckCanShowAd. Failures and timeouts hand the first three to tryLoadAgain, which reuses
     * them if it retries.
     */
    public static void loadAd(final boolean needShow, final int gravity, final JSONObject jsonData, boolean needCheckCanShowAd) {
        try {
            XlabHelper.onEventCustom("AD_03_BANNER_LOAD_EXE");
            // A loaded ad that has not been shown yet is kept rather than replaced.
            if (isAdLoaded()) {
                LogUtils.d(TAG + "load.Is loaded,not load again");
                XlabHelper.onEventCustom("AD_05_BANNER_LOAD_EXE_FAIL", "AD_PARA_MSG", "isLoaded");
                return;
            }
            final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (currentActivity == null) {
                LogUtils.d(TAG + "load.currentActivity is null");
                XlabHelper.onEventCustom("AD_05_BANNER_LOAD_EXE_FAIL", "AD_PARA_MSG", "nullActivity");
                return;
            }

            // getAndSet both tests and claims the flag. If a load is already running and has
            // lasted at least AdConfig.loadingTime(), the flag is released so a later call can
            // start over, but this call still returns. Example: loadingTime 30000, load started
            // 31000 ms ago, so the flag is cleared and the call reports "loading".
            if (mAdLoading.getAndSet(true)) {
                LogUtils.d(TAG + "load.Is loading,not load again");
                if (System.currentTimeMillis() - mAdLoadingTime >= AdConfig.loadingTime()) {// check timeout
                    mAdLoading.set(false);
                }
                XlabHelper.onEventCustom("AD_05_BANNER_LOAD_EXE_FAIL", "AD_PARA_MSG", "loading");
                return;
            }
            // Only the call that won the flag stamps the start time.
            mAdLoadingTime = System.currentTimeMillis();
            // A previous ad, shown or failed, is destroyed before a new one is made; a loaded
            // unshown one already returned above.
            if (mAd != null) {
                LogUtils.d(TAG + "load.mAd destroy and new");
                mAd.destroy();
                mAd = null;
            }
            String strAdId = AdUtils.getMoreId("banner", 1);
            LogUtils.d(TAG + "load.loop:" + strAdId);

            mAd = new BannerAd();
            XlabHelper.onEventCustom("AD_04_BANNER_LOAD_EXE_SUCCESS");
            XlabHelper.onEventCustom("AD_06_BANNER_LOAD", "AD_PARA_MSG", AdUtils.timeInterval("AD_06_BANNER_LOAD"));
            mAd.loadAd(currentActivity, mContainer, strAdId, new AdLoadListener() {
                @Override
                public void onLoaded() {
                    LogUtils.d(TAG + "load.success");
                    //load success,set again;
                    mAdLoading.set(false);
                    // isLoaded must be true before showAd runs, because showAd checks isAdLoaded
                    // and would otherwise start another load.
                    isLoaded.set(true);
                    tryLoadNum = 0;

                    if (needShow) {
                        LogUtils.d(TAG + "load.needShow is ture");
                        showAd(gravity, jsonData, needCheckCanShowAd);
                    }
                    XlabHelper.onEventCustom("AD_07_BANNER_LOAD_SUCCESS");
                }

                @Override
                public void onError(String e) {
                    LogUtils.e(TAG + "load.error.e=" + e);
                    //change loading status
                    mAdLoading.set(false);
                    // Retries pass true as the last loadAd argument, so a retried load always
                    // carries needCheckCanShowAd true.
                    XlabHelper.onEventCustom("AD_08_BANNER_LOAD_FAIL", "AD_PARA_MSG", e);
                    //try load again
                    tryLoadAgain(needShow, gravity, jsonData, true);
                }

                @Override
                public void onTimeout() {
                    LogUtils.e(TAG + "load.timeout");
                    //change loading status
                    mAdLoading.set(false);
                    XlabHelper.onEventCustom("AD_08_BANNER_LOAD_FAIL", "AD_PARA_MSG", "timeout");
                    //try load again
                    tryLoadAgain(needShow, gravity, jsonData, true);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the load are reported as a load failure.
            LogUtils.e("Banner load ad error，e=" + e);
            XlabHelper.onEventCustom("AD_08_BANNER_LOAD_FAIL", "AD_PARA_MSG", e.getMessage());
        }
    }

    /**
     * True only when an ad exists, reports itself loaded, and has not been shown since that load.
     */
    public static boolean isAdLoaded() {
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    public static void showAd(int gravity) {
        showAd(gravity, false);
    }

    public static void showAd(int gravity, boolean needCheckCanShowAd) {
        showAd(gravity, new JSONObject(), false);
    }

    /**
     * Checks run in order: ad policy, stored limits, current activity, game activity, loaded
     * state. Each failing step returns early.
     */
    public static void showAd(final int gravity, final JSONObject jsonData, boolean needCheckCanShowAd) {
        try {
            XlabHelper.onEventCustom("AD_09_BANNER_EXE");
            if (!AdUtils.canShowAd(TAG, "BannerAd")) {
                XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "noMatch");
                return;
            }

            // bannerCanShow reports its own failure reason.
            if (!bannerCanShow(System.currentTimeMillis())) {
                return;
            }

            final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (currentActivity == null) {
                LogUtils.d(TAG + "show.currentActivity is null.");
                XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "nullActivity");
                return;
            }
            // Outside the game activity, waitAd polls until it becomes current and then calls
            // showAd again.
            if (!AdUtils.isGameActivity()) {
                LogUtils.d(TAG + "load.currentActivity is not game activity,wait ad.\ngame activity is" + AppUtils.getUnityActivityName() + "\ncurrentActivity is " + currentActivity);
                waitAd(gravity, jsonData);
                XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "notGameActivity");
                return;
            }
            // When nothing is loaded a load still starts. With must-show on, the first
            // showMaxLoadNum attempts load with needShow true so the ad appears once ready; later
            // ones only preload. Example: showMaxLoadNum 1, so the first unloaded call loads and
            // shows and the second only loads, until a successful show resets showLoadNum.
            if (!isAdLoaded()) {
                if (AdConfig.getIsMustShow()) {//need misshow ,if unload need loop ad
                    if (showLoadNum < showMaxLoadNum) {
                        showLoadNum++;
                        LogUtils.d(TAG + "show.Is unload,goto load");
                        loadAd(true, gravity, jsonData, needCheckCanShowAd);
                    } else {
                        LogUtils.d(TAG + "show.Is unload,return");
                        loadAd(false, gravity, jsonData, needCheckCanShowAd);
                    }
                } else {
                    LogUtils.d(TAG + "show.Is unload,return");
                    XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "unLoad");
                    loadAd(false, gravity, jsonData, needCheckCanShowAd);
                }
                return;
            }
            // Reset only when a show actually proceeds.
            showLoadNum = 0;

            // setAdSize runs twice, once per dimension, repeating its channel checks each time.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(setAdSize("width"), setAdSize("height"));
            params.gravity = gravity;
            boolean isLandscape = false;//landscape game activity with start-aligned banner
            // For a start-aligned banner in sensor-landscape, setAdMargins measures the left and
            // right margins from the screen center.
            if (AppUtils.getUnityActivityScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE && (gravity & Gravity.START) == Gravity.START) {
                isLandscape = true;
            }
            setAdMargins(jsonData, params, isLandscape);
            // Android allows a view only one parent, so the container must leave its old activity
            // before addContentView adds it here.
            if (mContainer.getParent() != null) {
                LogUtils.d(TAG + "clean Container parent child");
                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            }

            //add Container
            currentActivity.addContentView(mContainer, params);
            //check ad success timeout
            AdIsOver = false;
            // The check is scheduled after AdIsOver was cleared just above; if no callback sets it
            // within ShowTimeOut seconds, showAd runs again.
            checkAdSuccess(gravity);
            XlabHelper.onEventCustom("AD_10_BANNER_EXE_SUCCESS");
            XlabHelper.onEventCustom("AD_12_BANNER_SHOW", "AD_PARA_MSG", AdUtils.timeInterval("AD_12_BANNER_SHOW"));
            LogUtils.d(TAG + "gravity is " + gravity);
            // onShown clears isLoaded so the next loadAd may replace this ad; onClose records the
            // close time and count that bannerCanShow reads.
            mAd.showAd(currentActivity, mContainer, new AdShowListener() {
                @Override
                public void onShown() {
                    LogUtils.d(TAG + "show.success");
                    BannerAdHelper.isLoaded.set(false);
                    AdIsOver = true;
                    XlabHelper.onEventCustom("AD_13_BANNER_SHOW_SUCCESS");
                }

                @Override
                public void onClose() {
                    LogUtils.d(TAG + "show.close");
                    // hideAd also schedules the next load.
                    hideAd();
                    // These two stored values drive the close-interval and close-count limits in
                    // bannerCanShow.
                    SPUtils.put("BANNER_SHOW_TIME", System.currentTimeMillis());
                    SPUtils.put("banner_close_count", (SPUtils.getInt("banner_close_count", 0) + 1));
                }

                @Override
                public void onRewarded() {
                    LogUtils.d(TAG + "show.rewarded");
                }

                @Override
                public void onError(String e) {
                    LogUtils.e(TAG + "show.error,e=" + e);
                    AdIsOver = true;
                    XlabHelper.onEventCustom("AD_14_BANNER_SHOW_FAIL", "AD_PARA_MSG", e);
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG + "show ad.error,e=" + e);
            XlabHelper.onEventCustom("AD_14_BANNER_SHOW_FAIL", "AD_PARA_MSG", e.getMessage());
        }
    }

    /**
     * Does nothing before the first show, when the container has no layout params. The bottom
     * value is converted from dp and written as the top margin.
     */
    public static void moveBanner(final int gravity, final int bottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.gravity = gravity;
            layoutParams.topMargin = SizeUtils.dp2px(bottom);
            mContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Hides the container without destroying the ad; visibleAd makes it visible again.
     */
    public static void goneAd() {
        if (mAd != null) {
            mContainer.setVisibility(View.GONE);
        }
    }

    public static void visibleAd() {
        if (mAd != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the container, destroys the ad, then schedules a background loadAd after
     * AdConfig.getLoadAgainCD(), even when no ad existed.
     */
    public static void hideAd() {
        LogUtils.e(TAG + "hideAd");
        if (mAd != null) {
            mContainer.removeAllViews();
            mAd.destroy();
            mAd = null;
        }
        //loop ad
        ThreadUtils.runOnUiThreadDelayed(() -> loadAd(), AdConfig.getLoadAgainCD());
    }

    private static void tryLoadAgain(final boolean needShow, final int gravity, final JSONObject json, final boolean isRepeat) {
        // Retries happen only when needTry is 1 and tryLoadNum, reset by a successful load, is
        // below tryMaxLoad. Each retry is delayed by tryCD.
        int needTry = AdConfig.getNeedTry();
        int tryMaxLoad = AdConfig.getTryMaxLoad();
        int tryCD = AdConfig.getTryLoadCD();
        // Example: needTry 1 and tryMaxLoad 3, so after three retries tryLoadNum is 3 and further
        // failures stop retrying until a load succeeds.
        if (needTry == 1 && tryLoadNum < tryMaxLoad) {
            tryLoadNum++;
            LogUtils.e(TAG + "load error.try load " + tryLoadNum);
            ThreadUtils.runOnUiThreadDelayed(() -> loadAd(needShow, gravity, json, isRepeat), tryCD);
        }
    }

    /**
     * Polls once a second until the current activity's class name equals getUnityActivityName,
     * then calls showAd one millisecond later with needCheckCanShowAd true. After 50 polls, about
     * 50 seconds, it gives up, and the counter is cleared 1100 ms later so a later showAd can wait
     * again.
     */
    private static void waitAd(final int gravity, final JSONObject jsonData) {
        final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity != null && currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            waitMaxTime = 0;
            ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity, jsonData, true), 1);
        } else {
            if (waitMaxTime < 50) {
                waitMaxTime++;
                ThreadUtils.runOnUiThreadDelayed(() -> waitAd(gravity, jsonData), 1000);
            } else {
                ThreadUtils.runOnUiThreadDelayed(() -> waitMaxTime = 0, 1000 + 100);
                LogUtils.d(TAG + "waitAd timeout,currentActivity is " + currentActivity + ",getUnityActivityName is " + AppUtils.getUnityActivityName());
            }
        }
    }

    /**
     * Each show schedules its own check. A retry uses the one-argument showAd, which passes an
     * empty JSONObject instead of the original jsonData.
     */
    private static void checkAdSuccess(final int gravity) {
        //check ad callback timeout
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Setting the flag here makes this check fire at most once; a callback arriving
                // later only sets it again.
                if (!AdIsOver) {
                    AdIsOver = true;
                    LogUtils.d(TAG + "show.Ad not back,timeout,again goto");
                    ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity), 1);
                }

            }
        }, ShowTimeOut * 1000);

    }


    /**
     * Checks the launch interval, close count and close interval limits.
     */
    private static boolean bannerCanShow(long currentTime) {
        // Stored times default to 0. A missing launch time, or a missing last close time,
        // therefore passes its interval check against the current clock.
        long appOpenTime = SPUtils.getLong("app_launch", 0);
        // Example: interval 30 gives 30000 ms; with launch 10 s ago, 10000 < 30000, so the show is
        // blocked as launchCD.
        long appShowWaitTime = AdConstants.getBannerShowAfterLaunchInterval() * 1000L;

        if (currentTime - appOpenTime < appShowWaitTime) {
            LogUtils.d(TAG + "show." + "After launch app " + appShowWaitTime + "s can show banner ad.");
            XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "launchCD");
            return false;
        }
        // Nothing in this class lowers the close count, so once it reaches the limit banners stay
        // blocked while the stored value holds.
        if (SPUtils.getInt("banner_close_count", 0) >= AdConstants.getBannerDoNotShowAfterCloseCount()) {
            LogUtils.d(TAG + "show." + "close over close count.");
            XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "closeOver");
            return false;
        }

        long bannerLastShowTime = SPUtils.getLong("BANNER_SHOW_TIME", 0);

        long closeInterval = AdConstants.getBannerShowAfterCloseInterval() * 1000L;
        // Example: close interval 60 s and last close 45 s ago, so 45000 < 60000 and the show is
        // blocked as intervalCD.
        if (currentTime - bannerLastShowTime < closeInterval) {
            LogUtils.d(TAG + "show." + "close Interval to short." + "Interval = " + closeInterval);
            XlabHelper.onEventCustom("AD_11_BANNER_EXE_FAIL", "AD_PARA_MSG", "intervalCD");
            return false;
        }

        return true;
    }


    /**
     * set LayoutParams size
     */
    private static int setAdSize(String type) {
        // Height starts as WRAP_CONTENT. Only toponout (50 dp) and topon in portrait give it a
        // fixed size.
        int w = AdUtils.getScreenWidth();
        // Width starts as the AdUtils screen width and stays so for branches that do not replace
        // it.
        int h = LayoutParams.WRAP_CONTENT;
        if (AppUtils.getAdChannel().equals("toponout")) {
            LogUtils.d(TAG + "Use toponout parent layout");
            if (AdUtils.isPortrait()) {
                h = SizeUtils.dp2px(50);
            } else {
                w = SizeUtils.dp2px(320);
                h = SizeUtils.dp2px(50);
            }
        } else if (AppUtils.getAdChannel().equals("topon")) {
            LogUtils.d(TAG + "Use topon parent layout");
            if (AdUtils.isPortrait()) {
                // Fixed 6.4 ratio: a 1080 px width gives 1080 / 6.4 = 168.75, truncated to 168 px.
                h = (int) (w / 6.4f);
            } else {
                w = LayoutParams.WRAP_CONTENT;
            }
        } else if (AppUtils.getAdChannel().equals("vivo")) {
            LogUtils.d(TAG + "Use vivo parent layout");
            if (AdUtils.isPortrait()) {
                w = LayoutParams.MATCH_PARENT;
            } else {
                w = LayoutParams.WRAP_CONTENT;
            }
        } else {
            // Other channels use full width in portrait and 320 dp in landscape, with height left
            // as WRAP_CONTENT.
            LogUtils.d(TAG + "Use standard parent layout");
            if (AdUtils.isPortrait()) {
                w = LayoutParams.MATCH_PARENT;
            } else {
                w = SizeUtils.dp2px(320);
            }
        }
        // Any type other than "width", ignoring case, returns the height.
        if (type.equalsIgnoreCase("width")) {
            return w;
        } else {
            return h;
        }
    }

    /**
     * The configured bottom leave, in dp, applies first. Margins from jsonData then override
     * single sides, and a negative value from getMargins leaves that side unchanged.
     */
    private static void setAdMargins(JSONObject jsonData, FrameLayout.LayoutParams params, boolean isLandscape) {
        if (BannerConfig.getPositionBottomLeave() > 0) {
            LogUtils.d(TAG + "getPositionBottomLeave is " + BannerConfig.getPositionBottomLeave());

            params.bottomMargin = SizeUtils.dp2px(BannerConfig.getPositionBottomLeave());//dp
        }
        int top = SpotAnalysis.getMargins(jsonData, "top");
        if (top >= 0) {
            params.topMargin = top;
        }
        int bottom = SpotAnalysis.getMargins(jsonData, "bottom");
        if (bottom >= 0) {
            params.bottomMargin = bottom;
        }
        int left = SpotAnalysis.getMargins(jsonData, "left");
        if (left >= 0) {
            if (isLandscape) {
                LogUtils.d(TAG + "is landscape center");
                // Half the screen width minus 320 dp, plus left. Example: 2400 px screen at
                // density 3, where 320 dp is 960 px, and left 0 gives 1200 - 960 = 240 px.
                params.leftMargin = ScreenUtils.getAppScreenWidth(Xlab.getContext()) / 2 - SizeUtils.dp2px(320) + left;
            } else {
                params.leftMargin = left;
            }

        }
        int right = SpotAnalysis.getMargins(jsonData, "right");
        if (right >= 0) {
            if (isLandscape) {
                LogUtils.d(TAG + "is landscape center");
                // Here right is subtracted and written to leftMargin, so when both left and right
                // are given, this value replaces the one set from left.
                params.leftMargin = ScreenUtils.getAppScreenWidth(Xlab.getContext()) / 2 - SizeUtils.dp2px(320) - right;
            } else {
                params.rightMargin = right;
            }
        }
    }
}
