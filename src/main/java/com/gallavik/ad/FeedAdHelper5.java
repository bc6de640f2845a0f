/*
 * Loads one feed-style native ad into a shared FrameLayout and shows it over the current Activity,
 * keeping all state in static fields so every call works on the same ad. loadAd refuses duplicate
 * or overlapping loads, replaces the ad object, and on failure hands control to tryLoadAgain; a
 * successful load can chain straight into showAd. showAd runs a row of gates (permission string,
 * foreground activity, other ads, showing flag, cooldown, throttle), picks a frame style and
 * layout, and then either starts a load or attaches the container and calls mAdShowAd. The show
 * callbacks, a callback timeout and hideAd reset the flags shared with FeedNativeConfig and may
 * schedule the next load.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Constants;
import com.gallavik.R;
import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.FeedBannerConfig;
import com.gallavik.backstage.jsondata.FeedNativeConfig;
import com.gallavik.backstage.jsondata.NativeConfig;
import com.gallavik.backstage.uploadPlatform;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.ui.AdBaseActivity;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every member is static, so the process has one ad, one ad container and one cover container; the
 * methods touch views and post their retries through ThreadUtils.runOnUiThreadDelayed.
 */
public class FeedAdHelper5 {

    /**
     * Prefix of every log line; the trailing dot joins it to step names such as "load." and
     * "show.".
     */
    private static final String TAG = "FeedNativeAdHelper.";

    /**
     * Event name given to uploadPlatform.uploadAdData for load errors and show errors.
     */
    private static final String UploadEvent = "FeedNative";

    /**
     * The single ad object: loadAd destroys and replaces it, hideAd destroys and nulls it, and
     * showAd creates an empty one when it is null so setType has a target.
     */
    private static FeedAd mAd;

    /**
     * Start time of the last load that got past the loading check; lets loadAd clear a loading
     * flag left set for longer than AdConfig.loadingTime().
     */
    private static long mAdLoadingTime;

    /**
     * Built once from the application context and reused for every load and show; before each
     * attach it is removed from any earlier parent, since a View can have only one parent.
     */
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());

    /**
     * Holds the inflated cover background; setmAdUI fills and attaches it, hideCover detaches and
     * empties it.
     */
    private static final ViewGroup mContainer2 = new FrameLayout(Xlab.getContext());


    /**
     * True from a successful load until a show callback, the callback timeout or hideAd clears it;
     * read through isAdLoaded.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();

    /**
     * Passed to tryShowAgain as isTryAgain, so while it is false a show error other than the
     * reload case is not retried.
     */
    public static boolean isNeedTryShowAgain = false;

    /**
     * Cap for tryShowNum; show retries stop once tryShowNum reaches it.
     */
    public static int tryMaxShowNum = 1;

    /**
     * Show retries made since the last onShown, which resets it to 0.
     */
    private static int tryShowNum = 0;

    /**
     * Cap on loads with needShow that showAd starts when the ad is not loaded and
     * AdConfig.getIsMustShow() is true.
     */
    public static int showMaxLoadNum = 1;

    /**
     * Loads started by showAd in the current run; reset by an outside showAd call and once the ad
     * is found loaded.
     */
    private static int showLoadNum = 0;

    /**
     * The feed_cover value read by the last openCover call.
     */
    private static int isNeedAllScreen = 0;

    /**
     * Load retries since the last successful load; compared with AdConfig.getTryMaxLoad() in
     * tryLoadAgain.
     */
    private static int tryLoadNum = 0;

    /**
     * Values for iType. In this class only TYPE_REFRESH changes behaviour: a refresh request hides
     * an ad still marked as showing before going on.
     */
    public static int TYPE_SPOT = 0;
    public static int TYPE_TIMER = 1;
    public static int TYPE_REFRESH = 2;

    /**
     * When true, the default layout in setmAdUI makes the ad fill its parent both ways; rolled by
     * openCover on each load and rolled again in setmAdUI when feed_cover is 1.
     */
    public static boolean isOpenCover = false;


    /**
     * Number of one-second waits made by waitAd; it stops rescheduling at 50 and goes back to 0
     * only when waitAd hands over to showAd.
     */
    public static int waitMaxTime = 0;

    /**
     * Local showing flag set by onShown (except for gravity 101 with iMore 1) and cleared by
     * close, reward, error and hideAd.
     */
    private static boolean isShowing = false;

    /**
     * Layout values returned by AdUtils.analysisSpecialAd. They persist between calls and are
     * passed back in as the current values; setmAdUI reads iX, iY, iW and iH, and the topon
     * layouts overwrite iW and iH.
     */
    private static int iStyle = 0;
    private static int iX = 0;
    private static int iY = 0;
    private static int iH = 0;
    private static int iW = 0;
    private static int iRefresh = 0;
    private static int iMore = 0;


    /**
     * Index of the next style in a comma-separated uiStyles list.
     */
    private static int uiStylesNum = 0;


    /**
     * Time of the last show call that passed the frequency check.
     */
    private static long showExeTime = 0;

    /**
     * Cleared before each mAd.showAd and set by any show callback; the callback timeout task reads
     * it.
     */
    private static boolean isCallBack = false;

    /**
     * Milliseconds mAdShowAd waits for a show callback; showAd's frequency check uses this plus
     * 500, so with 1500 a new show needs a gap of 2000 ms.
     */
    private static int callBackTimeOut = 1500;


    /**
     * 载入广告
     */
    public static void loadAd() {
        // Loads without showing, using this helper's own id rather than the last-level one.
        loadAd(false, false);
    }

    /**
     * 载入广告
     *
     * @param needShow 载入完成后是否直接展示
     */
    public static void loadAd(boolean needShow, boolean useLast) {
        // Defaults: gravity 0, zero offsets, type 0 and paras "0"; they only matter if needShow
        // makes the load show.
        loadAd(needShow, useLast, 0, 0, 0, 0, "0");
    }

    /**
     * 载入广告
     *
     * @param needShow  载入完成后是否直接展示
     * @param useLast   是否使用上一级广告ID载入
     * @param gravity   展示广告对齐方式:左上,左中,左下,上中,下中,右上,右中,右下
     * @param xMargin   X轴的偏移值,dp单位
     * @param yMargin   Y轴的偏移值,dp单位
     * @param paras     扩展参数
     */
    public static void loadAd(boolean needShow, boolean useLast, int gravity, int xMargin, int yMargin, int iType, String paras) {
        // isUpdateByCall false marks an outside call, so the wait for a loading banner feed ad
        // applies.
        loadAd(needShow, useLast, gravity, xMargin, yMargin, iType, paras, false);
    }

    /**
     * 载入广告
     *
     * @param needShow           载入完成后是否直接展示
     * @param useLast            是否使用上一级广告ID载入
     * @param gravity            展示广告对齐方式:左上,左中,左下,上中,下中,右上,右中,右下
     * @param xMargin            X轴的偏移值,dp单位
     * @param yMargin            Y轴的偏移值,dp单位
     * @param iType              类型，0为定点插屏广告，1为固定时间插屏广告，2为连续动态刷新广告
     * @param paras              扩展参数
     */
    public static void loadAd(boolean needShow, boolean useLast, int gravity, int xMargin, int yMargin, int iType, String paras, boolean isUpdateByCall) {
        // Logged before any check, so rejected calls are counted as well.
        XlabHelper.onEventCustom("AD_03_FEED_NATIVE_LOAD_EXE");
        //如果已经载入过了就不再重复
        if (isAdLoaded()) {

            // isLoaded turns false only through a show callback, the callback timeout or hideAd,
            // so until one of these runs every load call stops here.
            XlabHelper.onEventCustom("AD_05_FEED_NATIVE_LOAD_EXE_FAIL","AD_PARA_MSG","isLoaded");
            LogUtils.d(TAG + "load.Is loaded,not load again");

            return;
        }
        long nowTime = System.currentTimeMillis();

        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            XlabHelper.onEventCustom("AD_05_FEED_NATIVE_LOAD_EXE_FAIL","AD_PARA_MSG","nullActivity");
            LogUtils.d(TAG + "load.currentActivity is null");
            return;
        }
        if (FeedNativeConfig.getIsLoading()) {
            LogUtils.d(TAG + "load.Is loading,not load again");

            //在当前时间减去上次载入的时间，得出两次载入的时差是否大于loadingTime，如果大于则置为不在载入状态
            if (nowTime - mAdLoadingTime >= AdConfig.loadingTime()) {
                FeedNativeConfig.setIsLoading(false);
                XlabHelper.onEventCustom("AD_05_FEED_NATIVE_LOAD_EXE_FAIL","AD_PARA_MSG","not callback");
            } else {
                XlabHelper.onEventCustom("AD_05_FEED_NATIVE_LOAD_EXE_FAIL","AD_PARA_MSG","Loading");
            }
            return;
        }
        mAdLoadingTime = System.currentTimeMillis();
        // Only outside calls wait; the deferred call passes isUpdateByCall true and useLast true,
        // so it does not wait a second time and loads with the last-level id.
        if (FeedBannerConfig.getIsLoading() && !isUpdateByCall) {
            LogUtils.d(TAG + "Other feed is loading,wait");
            // 其他信息流广告正在载入，延迟后再载入
            ThreadUtils.runOnUiThreadDelayed(() -> {
                loadAd(needShow, true, gravity, xMargin, yMargin, iType, paras, true);
            }, 1267);
            XlabHelper.onEventCustom("AD_05_FEED_NATIVE_LOAD_EXE_FAIL","AD_PARA_MSG","Other feed is loading,wait");
            return;
        }
        // Set before the old ad is destroyed and the new one created, so calls arriving during the
        // load return at the loading check.
        FeedNativeConfig.setIsLoading(true);
        //销毁原来的广告
        if (mAd != null) {
            LogUtils.d(TAG + "load.mAd destroy and new");
            mAd.destroy();
            mAd = null;
        }
        //如果当前界面是展示广告用的Activity，将其关闭
        finishADActivity(currentActivity);

        //新建广告
        mAd = new FeedAd();

        //获取对应ID
        String id = AdUtils.getFeedId("native", useLast);
        LogUtils.d(TAG + "load.feedId is " + id);

        // Rolls isOpenCover for the show that follows this load.
        openCover();

        LogUtils.d(TAG + "load.start load");
        XlabHelper.onEventCustom("AD_04_FEED_NATIVE_LOAD_EXE_SUCCESS");
        XlabHelper.onEventCustom("AD_06_FEED_NATIVE_LOAD");
        // The ad renders into mContainer, which showAd attaches to an activity only later.
        mAd.loadAd(currentActivity, mContainer, id, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "load.success");
                FeedNativeConfig.setIsLoading(false);
                isLoaded.set(true);//设置状态为已载入
                tryLoadNum = 0;
                XlabHelper.onEventCustom("AD_07_FEED_NATIVE_LOAD_SUCCESS");
                if (needShow) {
                    LogUtils.d(TAG + "load.needShow is " + needShow);
                    showAd(gravity, xMargin, yMargin, iType, paras, isUpdateByCall);
                }
            }

            @Override
            public void onError(String e) {
                // The error text is logged and uploaded before the retry is decided.
                LogUtils.e(TAG + "load.error.e=" + e);
                FeedNativeConfig.setIsLoading(false);
                uploadPlatform.uploadAdData(UploadEvent, "Load error", e);
                XlabHelper.onEventCustom("AD_08_FEED_NATIVE_LOAD_FAIL","AD_PARA_MSG", e);
                tryLoadAgain(needShow, useLast, gravity, xMargin, yMargin, iType, paras);
            }

            @Override
            public void onTimeout() {
                // Handled like an error except that nothing is uploaded.
                LogUtils.e(TAG + "load.timeout");
                FeedNativeConfig.setIsLoading(false);
                XlabHelper.onEventCustom("AD_08_FEED_NATIVE_LOAD_FAIL","AD_PARA_MSG", "timeout");
                tryLoadAgain(needShow, useLast, gravity, xMargin, yMargin, iType, paras);
            }
        });
    }

    /**
     * 尝试再次载入广告
     *
     * @param needShow 再次载入后是否需要展示广告
     */
    private static void tryLoadAgain(boolean needShow, boolean useLast, int gravity, int xMargin, int yMargin, int iType, String paras) {

        //是否再次载入
        int isNeedTry = AdConfig.getNeedTry();
        //总共载入次数
        int tryLoadMax = AdConfig.getTryMaxLoad();
        //再次载入间隔
        int tryLoadInterval = AdConfig.getTryLoadCD();

        // Retries only when AdConfig.getNeedTry() is 1 and fewer than AdConfig.getTryMaxLoad()
        // retries were made. A failure on this helper's id reloads with the last-level id after
        // getTryLoadCD() ms; a failure already on that id shows a half interstitial after 10 ms
        // instead. Example with a max of 2: the first failure reloads with useLast true, its
        // failure opens the half interstitial, and later failures do nothing because tryLoadNum
        // stays 2 until a load succeeds.
        if (isNeedTry == 1) {
            if (tryLoadNum < tryLoadMax) {
                tryLoadNum++;
                //如果没有使用上一级ID,那就重新载入并使用上一级ID
                if (!useLast) {
                    LogUtils.e(TAG + "load error.use last id try load " + tryLoadNum);
                    ThreadUtils.runOnUiThreadDelayed(() -> loadAd(needShow, true, gravity, xMargin, yMargin, iType, paras,true), tryLoadInterval);
                } else {
                    LogUtils.e(TAG + "load error.use half interstitial id try load " + tryLoadNum);
                    //使用半屏插屏广告再展示
                    ThreadUtils.runOnUiThreadDelayed(() -> HalfInterstitialAdHelper.showAd(false), 10);
                }
            }
        }
    }


    /**
     * Polls once a second until the current activity is the one named by
     * AppUtils.getUnityActivityName() and NativeConfig reports no ad showing, then calls showAd
     * with isUpdateByCall true so showLoadNum keeps counting. Layout and paras are kept, but
     * JsonStr becomes "0" for that show.
     */
    private static void waitAd(int gravity, int xMargin, int yMargin, int iType, String paras) {


        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();

        if (currentActivity != null && currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            if (NativeConfig.getIsShowing() == false) {
                // Resets the budget so a later wait starts with a full 50 tries.
                waitMaxTime = 0;
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    // Posted through the message queue, so the show runs after this call returns
                    // rather than inside it.
                    showAd(gravity, xMargin, yMargin, iType, paras, true);
                }, 1);
            } else {
                if (waitMaxTime < 50) {
                    waitMaxTime++;
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        waitAd(gravity, xMargin, yMargin, iType, paras);
                    }, 1000);
                }
            }
        } else {
            // Not in that activity yet; from one reset at most 50 polls, roughly 50 seconds, are
            // made.
            if (waitMaxTime < 50) {
                waitMaxTime++;
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    waitAd(gravity, xMargin, yMargin, iType, paras);
                }, 1000);
            }
        }


    }

    /**
     * 获取广告载入状态
     */
    public static boolean isAdLoaded() {
        return isLoaded.get();
    }

    public static void showAd(boolean isTry, String JsonStr) {
        // Centred spot show at zero offsets; JsonStr may carry uiStyles for this show.
        showAd(Gravity.CENTER, 0, 0, TYPE_SPOT, "0", JsonStr, false);
    }

    /**
     * 展示广告对齐方式:左上,左中,左下,上中,下中,右上,右中,右下
     *
     * @param gravity   展示广告对齐方式:左上,左中,左下,上中,下中,右上,右中,右下
     * @param xMargin   X轴的偏移值,dp单位
     * @param yMargin   Y轴的偏移值,dp单位
     */
    public static void showAd(int gravity, int xMargin, int yMargin) {
        // Spot type with paras "0".
        showAd(gravity, xMargin, yMargin, TYPE_SPOT, "0");
    }

    public static void showAd(int gravity, int xMargin, int yMargin, int iType) {

        showAd(gravity, xMargin, yMargin, iType, "0");

    }

    /**
     * 展示广告对齐方式:左上,左中,左下,上中,下中,右上,右中,右下
     *
     * @param gravity            展示广告对齐方式:左上,左中,左下,上中,下中,右上,右中,右下
     * @param xMargin            X轴的偏移值,dp单位
     * @param yMargin            Y轴的偏移值,dp单位
     * @param iType              类型，0为定点插屏广告，1为固定时间插屏广告，2为连续动态刷新广告
     * @param paras              扩展参数
     */
    public static void showAd(int gravity, int xMargin, int yMargin, int iType, String paras) {

        showAd(gravity, xMargin, yMargin, iType, paras, false);

    }

    public static void showAd(int gravity, int xMargin, int yMargin, int iType, String paras, boolean isUpdateByCall) {
        // Passes JsonStr "0", with FeedNativeConfig.uiStyles() as the fallback for the style
        // lookup.
        showAd(gravity, xMargin, yMargin, iType, paras, "0", isUpdateByCall);
    }


    /**
     * 展示广告对齐方式:左上,左中,左下,上中,下中,右上,右中,右下
     *
     * @param gravity            展示广告对齐方式:左上,左中,左下,上中,下中,右上,右中,右下
     * @param xMargin            X轴的偏移值,dp单位
     * @param yMargin            Y轴的偏移值,dp单位
     * @param iType              类型，0为定点插屏广告，1为固定时间插屏广告，2为连续动态刷新广告
     * @param paras              扩展参数
     * @param JsonStr            JSON参数，可包含uiStyles
     * @param isUpdateByCall     是否为内部重试调用，为false时重置载入次数
     */
    public static void showAd(int gravity, int xMargin, int yMargin, int iType, String paras, String JsonStr, boolean isUpdateByCall) {
        LogUtils.d(TAG + "show.gravity=" + gravity + ",horizontalMargin=" + xMargin + ",verticalMargin=" + yMargin + ",type=" + iType + ",paras=" + paras);
        XlabHelper.onEventCustom("AD_09_FEED_NATIVE_EXE");
        try {
            long nowTime = System.currentTimeMillis();

            // Outside calls start a fresh must-show load budget; waits and retries keep counting,
            // so showAd and loadAd cannot loop past showMaxLoadNum.
            if (!isUpdateByCall) {
                showLoadNum = 0;
            }
            // canShowAd2 answers with a string: "true" allows the show and anything else is the
            // refusal reason added to the event.
            String canShow = AdUtils.canShowAd2(TAG, "FeedAd5");
            if (!canShow.equals("true")) {
                XlabHelper.onEventCustom("AD_11_FEED_NATIVE_EXE_FAIL","AD_PARA_MSG", "noMatch"+","+canShow);
                return;
            }


            Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();

            if (currentActivity == null) {
                LogUtils.d(TAG + "show.currentActivity is null,return");
                XlabHelper.onEventCustom("AD_11_FEED_NATIVE_EXE_FAIL","AD_PARA_MSG",  "currentActivity is null");
                return;
            }

            //判断是否为游戏,不是游戏界面就等待进入游戏
            if (!AdUtils.isGameActivity()) {
                LogUtils.d(TAG + "load.currentActivity is not game activity,wait ad.\ngame activity is" + AppUtils.getUnityActivityName() + "\ncurrentActivity is " + currentActivity);
                waitAd(gravity, xMargin, yMargin, iType, paras);
                XlabHelper.onEventCustom("AD_11_FEED_NATIVE_EXE_FAIL","AD_PARA_MSG",  "is not game activity,wait");
                return;
            }

            //有其他广告正在展示，不能展示该广告
            if (NativeConfig.getIsShowing()) {
                LogUtils.d(TAG + "other ad is showing,return");
                waitAd(gravity, xMargin, yMargin, iType, paras);
                XlabHelper.onEventCustom("AD_11_FEED_NATIVE_EXE_FAIL","AD_PARA_MSG",  "other ad showing,wait");
                return;
            }

            //判断是否正在展示
            if (FeedNativeConfig.getIsShowing()) {
                LogUtils.d(TAG + "is showing,return");
                XlabHelper.onEventCustom("AD_11_FEED_NATIVE_EXE_FAIL","AD_PARA_MSG",  "showing");
                if (nowTime - FeedNativeConfig.getShowTime() > AdConfig.showingTime()) {
                    if (FeedNativeConfig.getIsShowing()) {
                        FeedNativeConfig.setIsShowing(false);
                    }
                }
                return;
            }

            // hideAd destroys the ad and clears isLoaded, so a refresh falls through to the
            // not-loaded branch below and starts a new load; hideAd also schedules its own reload
            // after getLoadAgainCD().
            if (isShowing && iType == TYPE_REFRESH) {
                LogUtils.d(TAG + "load.refresh");
                hideAd();
            }

            //umeng后台时间 单位为秒
            long umengCD = SPUtils.getInt("NTV_CD", AdConstants.getLocalNtvInterval());
            umengCD *= 1000;//转为毫秒
            //上次展示插屏的时间
            long lastFeedShowTime = FeedNativeConfig.getShowTime();

            long timeInterval = (nowTime - lastFeedShowTime);
            LogUtils.d(TAG + "ntv_cd=" + umengCD + ",nowTime=" + nowTime + ",feedShowTime=" + lastFeedShowTime + ",intervalTime=" + timeInterval);
            //如果时间间隔小于umeng中设置的cd时间，return掉
            if (timeInterval < umengCD) {
                LogUtils.d(TAG + "show.Interval too short,umeng set cd is " + umengCD + "ms,and now interval is " + timeInterval + "ms");
                XlabHelper.onEventCustom("AD_11_FEED_NATIVE_EXE_FAIL","AD_PARA_MSG",  "intervalCD");
                return;
            }


            // 5 identifies this helper to analysisSpecialAd; the result holds seven values in the
            // order unpacked below.
            int[] special = AdUtils.analysisSpecialAd(TAG, 5, iStyle, iX, iY, iH, iW, iRefresh, iMore, paras);

            iStyle = special[0];
            iX = special[1];
            iY = special[2];
            iH = special[3];
            iW = special[4];
            iRefresh = special[5];
            iMore = special[6];
            //展示广告
            if (mAd == null) {
                mAd = new FeedAd();
            }
            int frameType = 5;
            // Round robin example: with "black,pink,yellow" and index 0 the show uses black and
            // the index becomes 1; at index 2 it uses yellow and wraps to 0. A single name without
            // a comma is used as it is.
            String styles = AdUtils.getJsonValue(JsonStr, "uiStyles", FeedNativeConfig.uiStyles());

            if (styles.contains(",")) {
                String s[] = styles.split(",");
                // A shorter list than the last one starts its turn again from the first style.
                uiStylesNum %= s.length;

                if (uiStylesNum < s.length - 1) {
                    styles = s[uiStylesNum];
                    uiStylesNum++;
                } else {
                    styles = s[uiStylesNum];
                    uiStylesNum = 0;
                }

            }

            // black gives frame 5, pink 1, yellow 0; any other name keeps the default 5.
            if (styles.equals("black")) {
                frameType = 5;
            } else if (styles.equals("pink")) {
                frameType = 1;
            } else if (styles.equals("yellow")) {
                frameType = 0;
            }

            mAd.setType(frameType);

            //如果没有载入过广告
            if (!isAdLoaded()) {

                // Not loaded: the show waits for a load. With must-show on, up to showMaxLoadNum
                // loads are started that show on completion; past that, or with must-show off, a
                // load without show is started. Either way this call returns.
                XlabHelper.onEventCustom("AD_11_FEED_NATIVE_EXE_FAIL","AD_PARA_MSG",  "is not load");
                if (AdConfig.getIsMustShow()) {
                    if (showLoadNum < showMaxLoadNum) {
                        showLoadNum++;
                        LogUtils.d(TAG + "show.Is unload,goto load");
                        loadAd(true, false, gravity, xMargin, yMargin, iType, paras, true);
                    } else {
                        LogUtils.d(TAG + "show.Is unload,return");
                        loadAd(false, false, gravity, xMargin, yMargin, iType, paras, true);
                    }
                } else {
                    LogUtils.d(TAG + "show.Is unload,return");
                    loadAd(false, false, gravity, xMargin, yMargin, iType, paras, true);
                }

                return;
            }

            // Loaded, so the next time the ad is missing a fresh load budget applies.
            showLoadNum = 0;

            // Example with the 1500 ms timeout: a show passing at 10000 blocks calls until 12000;
            // a call at 11999 returns and leaves showExeTime at 10000. The window is longer than
            // the callback timeout of the show before it.
            if (nowTime - showExeTime < callBackTimeOut + 500) {
                LogUtils.d(TAG + "show.too frequent");
                XlabHelper.onEventCustom("AD_11_FEED_NATIVE_EXE_FAIL","AD_PARA_MSG",  "too frequent");
                return;
            } else {
                showExeTime = nowTime;
            }

            //是否应该使用dialog展示广告
            if (SPUtils.getString("native_use_dialog", "0").equals("1")) {
                LogUtils.d(TAG + "show.use dialog");

                // The dialog path only starts from the activity named by
                // AppUtils.getUnityActivityName().
                if (!currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
                    LogUtils.d(TAG + "show ad,is not game activity");
                    return;
                }

                // Opening AdBaseActivity takes time, so the attach below runs 500 ms later and
                // checks which activity is in front.
                currentActivity.startActivity(new Intent(currentActivity, AdBaseActivity.class));

                // An anonymous Runnable rather than a lambda, so that this object can post itself
                // again in the step inside; new Handler() uses the calling thread's Looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Activity currentActivity2 = ActivityLifecycleTracker.getCurrentActivity();
                        if (currentActivity2 != null) {
                            LogUtils.d(TAG + "currentActivity2=" + currentActivity2);

                            // Not in front yet: looks again later, since a new showAd would be
                            // refused as too frequent.
                            if (!currentActivity2.getClass().getName().equals("com.gallavik.ui.AdBaseActivity")) {
                                ThreadUtils.runOnUiThreadDelayed(this, 600);
                                return;
                            }

                            //判断是否有已经附加的Container
                            if (mContainer.getParent() != null) {
                                LogUtils.d(TAG + "show. ad,clean Container parent child");
                                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
                            }

                            //设置展示的UI并且添加到Activity中
                            FrameLayout.LayoutParams p = setmAdUI(currentActivity2);
                            XlabHelper.onEventCustom("AD_12_FEED_NATIVE_SHOW");
                            // The cover, if any, was added by setmAdUI first, so the ad container
                            // added here lies above it.
                            currentActivity2.addContentView(mContainer, p);

                            mAdShowAd(currentActivity2, gravity, xMargin, yMargin, iType, paras, false);
                        } else {
                            LogUtils.d(TAG + "currentActivity2 is null");
                        }
                    }
                }, 500);
            } else {
                LogUtils.d(TAG + "show.use container");

                //判断是否有已经附加的Container
                if (mContainer.getParent() != null) {
                    LogUtils.d(TAG + "show.ad,clean Container parent child");
                    ((ViewGroup) mContainer.getParent()).removeView(mContainer);
                }

                //设置展示的UI并且添加到Activity中
                FrameLayout.LayoutParams p = setmAdUI(currentActivity);
                currentActivity.addContentView(mContainer, p);
                XlabHelper.onEventCustom("AD_10_FEED_NATIVE_EXE_SUCCESS");
                XlabHelper.onEventCustom("AD_12_FEED_NATIVE_SHOW","AD_PARA_MSG",AdUtils.timeInterval("AD_12_FEED_NATIVE_SHOW"));
                mAdShowAd(currentActivity, gravity, xMargin, yMargin, iType, paras, false);

            }
        } catch (Exception e) {
            // Any exception in the show steps is logged and reported with its message; nothing is
            // retried.
            XlabHelper.onEventCustom("AD_11_FEED_NATIVE_EXE_FAIL","AD_PARA_MSG",  e.getMessage());
            LogUtils.e(TAG + "show.error，e=" + e);
        }
    }


    /**
     * 构建广告容器需要加入的UI对象
     *
     * @return Layout
     */

    private static FrameLayout.LayoutParams setmAdUI(Activity myactivity) {

        // LayoutParams for mContainer are picked by the AS_CHANNEL id, tested in order: toponout,
        // topon, the huawei promo channel, vivo in portrait, then the default layout. Only the
        // default branch sizes from iX, iY, iW and iH, caps them at the screen and may add the
        // cover.
        int adHeight;
        int adWidth;
        LogUtils.d(TAG + "AS_CHANNEL is " + Config.getId("AS_CHANNEL"));


        // "toponout" is tested before "topon" because any id containing "toponout" also contains
        // "topon".
        if (Config.getId("AS_CHANNEL").contains("toponout")) {


            FrameLayout.LayoutParams p = null;

            if (AdUtils.isPortrait()) {


                LogUtils.d(TAG + "use toponout portrait ui");
                // iW and iH are written back to the shared fields, so the next analysisSpecialAd
                // call receives these values.
                iW = 0;
                iH = 320;

                // Full width and wrap-content height, centred.
                p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.CENTER;

            } else {
                LogUtils.d(TAG + "use toponout landscape ui");
                iW = 530;
                iH = 400;

                // 530 dp wide, full height and 10 dp from the top.
                p = new FrameLayout.LayoutParams(SizeUtils.dp2px(iW), ViewGroup.LayoutParams.MATCH_PARENT);
                p.gravity = Gravity.CENTER;
                p.topMargin = SizeUtils.dp2px(10);
            }
            p.gravity = Gravity.CENTER;
            return p;
        } else if (Config.getId("AS_CHANNEL").contains("topon")) {

            FrameLayout.LayoutParams p = null;
            if (AdUtils.isPortrait()) {

                iW = 0;
                iH = 320;

                // Portrait is full width by 320 dp and landscape 530 by 400 dp, each with a 20 dp
                // top margin.
                p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(iH));
                p.gravity = Gravity.CENTER;
                p.topMargin = SizeUtils.dp2px(20);

            } else {
                iW = 530;
                iH = 400;

                p = new FrameLayout.LayoutParams(SizeUtils.dp2px(iW), SizeUtils.dp2px(iH));
                p.gravity = Gravity.CENTER;
                p.topMargin = SizeUtils.dp2px(20);
            }
            return p;
        } else if (AppUtils.getPromoChannel().equals("huawei")) {
            // 华为渠道使用固定尺寸
            if (AdUtils.isPortrait()) {
                adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                adHeight = SizeUtils.dp2px(380);
                LogUtils.d(TAG + "is portrait,width=" + adWidth + ",height=" + adHeight);
            } else {
                adWidth = SizeUtils.dp2px(400);
                adHeight = SizeUtils.dp2px(350);
                LogUtils.d(TAG + "is landscape,width=" + adWidth + ",height=" + adHeight);
            }
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(adWidth, adHeight);
            p.gravity = Gravity.CENTER;
            return p;
        } else if (Config.getId("AS_CHANNEL").contains("vivo") && AppUtils.getIsPortrait(Xlab.getContext())) {
            FrameLayout.LayoutParams p = null;
            if (AppUtils.getIsPortrait(Xlab.getContext())) {
                // Full width and wrap-content height with a 1 dp top margin.
                adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                p = new FrameLayout.LayoutParams(adWidth, adHeight);
                p.topMargin = SizeUtils.dp2px(1);
                p.gravity = Gravity.CENTER;
            } else {
                adWidth = SizeUtils.dp2px(400);
                adHeight = SizeUtils.dp2px(350);

                p = new FrameLayout.LayoutParams(adWidth, adHeight);
                p.topMargin = SizeUtils.dp2px(1);
                p.gravity = Gravity.CENTER;
            }
            return p;
        } else {

            // Screen size comes from the tracker's current activity, not from myactivity.
            Activity currentActivity1 = ActivityLifecycleTracker.getCurrentActivity();
            if (iW == 0) {
                adWidth = ViewGroup.LayoutParams.MATCH_PARENT;// 充满父容器
            } else {

                // Adds 1 dp and caps at the screen width: with a density of 3, iW 400 gives
                // dp2px(401), about 1203 px, which a 1080 px wide screen cuts to 1080. The height
                // is capped the same way against heightPixels.
                adWidth = SizeUtils.dp2px(iW + 1);
                // 不超过屏幕宽度
                int max = currentActivity1.getResources().getDisplayMetrics().widthPixels;
                if (adWidth > max) {
                    adWidth = max;
                }
            }

            if (iH == 0) {
                adHeight = ViewGroup.LayoutParams.MATCH_PARENT;// 充满父容器
            } else {
                adHeight = SizeUtils.dp2px(iH + 1);
                int max = currentActivity1.getResources().getDisplayMetrics().heightPixels;
                if (adHeight > max) {
                    adHeight = max;
                }
            }

            LogUtils.d(TAG + "iW=" + iW + ",iH=" + iH);
            LogUtils.d(TAG + "ymWidth=" + adWidth + ",ymHeight=" + adHeight);
            // feed_cover 1 rolls the cover again for this show: rand runs 0 to 99 and the cover
            // opens when rand is at most feed_cover_chance, so a chance of 30 opens it for 31 of
            // 100 rolls. When feed_cover is not 1, isOpenCover keeps what openCover set at load
            // time.
            int feed_cover = SPUtils.getInt("feed_cover", 0);
            if (feed_cover == 1) {
                int coverChance = SPUtils.getInt("feed_cover_chance", 0);
                int rand = (int) (Math.random() * 100);
                if (rand > coverChance) {
                    //不开启
                    LogUtils.d(TAG + "isNeedAllScreen close");
                    isOpenCover = false;
                } else {
                    //开启,广告为全屏大小
                    LogUtils.d(TAG + "isNeedAllScreen open");
                    isOpenCover = true;
                }
            }
            //添加全屏的遮罩背景
            if (feed_cover == 1) {
                // A cover left by an earlier show is cleared and detached before it is added again.
                hideCover();
                FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // Inflated without a parent; setClickable makes the cover take taps so they do not
                // reach views beneath it.
                View v = LayoutInflater.from(myactivity).inflate(R.layout.layout_feed_background, null);
                v.setClickable(true);

                mContainer2.addView(v);

                myactivity.addContentView(mContainer2, p2);

            }
            // A full cover makes the ad container fill the parent, overriding the sizes above
            // while the margins and gravity below still apply.
            if (isOpenCover) {
                adWidth = ViewGroup.LayoutParams.MATCH_PARENT;// 充满父容器
                adHeight = ViewGroup.LayoutParams.MATCH_PARENT;// 充满父容器
            }
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(adWidth, adHeight);


            // The signs of iX and iY pick the anchored edges: positive values are offsets from the
            // left or top, negative ones from the right or bottom, each plus 1 dp, and zero
            // centres on that axis. Example: iX -20 and iY 30 give rightMargin dp2px(21),
            // topMargin dp2px(31) and gravity TOP|END.
            if (iX > 0 && iY > 0) {
                p.leftMargin = SizeUtils.dp2px(iX + 1);
                p.topMargin = SizeUtils.dp2px(iY + 1);
                p.gravity = Gravity.TOP;
            } else if (iX < 0 && iY > 0) {
                p.rightMargin = SizeUtils.dp2px(1 - iX);
                p.topMargin = SizeUtils.dp2px(iY + 1);
                p.gravity = Gravity.TOP | Gravity.END;
            } else if (iX > 0 && iY < 0) {
                p.leftMargin = SizeUtils.dp2px(iX + 1);
                p.bottomMargin = SizeUtils.dp2px(1 - iY);
                p.gravity = Gravity.BOTTOM | Gravity.START;
            } else if (iX < 0 && iY < 0) {
                p.rightMargin = SizeUtils.dp2px(1 - iX);
                p.bottomMargin = SizeUtils.dp2px(1 - iY);
                p.gravity = Gravity.BOTTOM | Gravity.END;
            } else if (iX == 0 && iY > 0) {
                p.topMargin = SizeUtils.dp2px(iY + 1);
                p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

            } else if (iX == 0 && iY < 0) {
                p.bottomMargin = SizeUtils.dp2px(1 - iY);
                p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

            } else if (iX > 0 && iY == 0) {
                p.leftMargin = SizeUtils.dp2px(iX + 1);
                p.gravity = Gravity.CENTER_VERTICAL;

            } else if (iX < 0 && iY == 0) {
                p.rightMargin = SizeUtils.dp2px(1 - iX);
                p.gravity = Gravity.CENTER_VERTICAL | Gravity.END;

            } else if (iX == 0 && iY == 0) {
                p.gravity = Gravity.CENTER;
            }

            return p;
        }
    }


    /**
     * 展示广告
     *
     * @param myactivity current Activity
     * @param isRetry    此参数为是否是设置了重新尝试展示
     */
    private static void mAdShowAd(final Activity myactivity, int gravity, int xMargin, int yMargin, int iType, String paras, boolean isRetry) {
        // Starts a callback watchdog, then shows mAd in mContainer and maps each callback onto the
        // shared flags and the other ads.
        LogUtils.d(TAG + "show.ad,and " + Constants.PREF_CAN_SHOW_AD);

        // Cleared here so the watchdog below sees only callbacks from this show.
        isCallBack = false;

        // 超时未回调时，按已展示处理
        ThreadUtils.runOnUiThreadDelayed(() -> {
            // The watchdog sets the loaded, showing and show-time state like onShown but leaves
            // isShowing, tryShowNum and the other ads untouched.
            long nowTime = System.currentTimeMillis();
            if (!isCallBack) {
                isLoaded.set(false);
                FeedNativeConfig.setIsShowing(true);
                FeedNativeConfig.setShowTime(nowTime);
            }
        }, callBackTimeOut);

        mAd.showAd(myactivity, mContainer, paras, new AdShowListener() {
            @Override
            public void onShown() {
                long nowTime = System.currentTimeMillis();
                LogUtils.d(TAG + "show.success,ShownTime=" + nowTime);
                isCallBack = true;
                isLoaded.set(false);
                FeedNativeConfig.setIsShowing(true);
                FeedNativeConfig.setShowTime(nowTime);
                tryShowNum = 0;

                // With gravity 101 and iMore 1 the local flag stays false, so a later refresh
                // request does not hide this ad first.
                if (gravity == 101 && iMore == 1) {
                    isShowing = false;
                } else {
                    isShowing = true;
                }
                XlabHelper.onEventCustom("AD_13_FEED_NATIVE_SHOW_SUCCESS");

                //判断是否需要隐藏banner(通过后台设置)
                hideOtherAd();
            }

            @Override
            public void onClose() {

                LogUtils.d(TAG + "show.onClose");

                isCallBack = true;
                isLoaded.set(false);
                isShowing = false;
                FeedNativeConfig.setIsShowing(false);

                // hideAd() detaches the views, destroys the ad and schedules a reload after
                // AdConfig.getLoadAgainCD().
                hideAd();

                //判断是否需要展示banner（通过后台设置）
                showOtherAd();
            }

            @Override
            public void onRewarded() {
                // Clears the flags and restores other ads but, unlike onClose, neither detaches
                // the container nor destroys the ad.
                LogUtils.d(TAG + "show.onRewarded");

                isCallBack = true;
                isLoaded.set(false);
                isShowing = false;
                FeedNativeConfig.setIsShowing(false);

                //判断是否需要展示banner(通过后台设置）
                showOtherAd();
            }


            @Override
            public void onError(String e) {
                LogUtils.e(TAG + "show.onError " + e);
                isCallBack = true;
                isLoaded.set(false);
                isShowing = false;
                FeedNativeConfig.setIsShowing(false);

                // No scheduled reload here; the branch below decides whether to load again or
                // retry the show.
                hideAd(false);
                hideCover();

                uploadPlatform.uploadAdData(UploadEvent, "Show error", e);
                XlabHelper.onEventCustom("AD_14_FEED_NATIVE_SHOW_FAIL","AD_PARA_MSG", e
                );
                //尝试重新显示
                if (e.contains("need load and show ad")){
                    // An error with this text reloads with the last-level id and shows on load;
                    // the seven-argument loadAd marks it as an outside call, so it may wait for a
                    // loading banner feed ad.
                    loadAd(true, true, gravity, xMargin, yMargin, iType, paras);
                }else {
                    // Other errors retry the show only when isNeedTryShowAgain is true.
                    tryShowAgain(isNeedTryShowAgain, e, gravity, xMargin, yMargin, iType, paras,true);
                }
                // Runs last, after the retry is set up; closes AdBaseActivity if the dialog path
                // opened it.
                finishADActivity(myactivity);

            }

        });
    }

    /**
     * 尝试再次展示
     *
     * @param isTryAgain 是否需要再次尝试显示
     * @param e          信息发生错误原因
     */
    private static void tryShowAgain(boolean isTryAgain, String e, int gravity, int xMargin, int yMargin, int iType, String paras, boolean isTry) {
        // Retries at most tryMaxShowNum times between successful shows: with a cap of 1 the first
        // error retries and a second error before any onShown stops. A "not load" error waits 1000
        // ms first, others retry at once. The retry passes every gate in showAd again, including
        // the 2000 ms frequency check, and keeps showLoadNum counting.
        if (isTryAgain) {
            if (tryShowNum < tryMaxShowNum) {
                tryShowNum++;
                LogUtils.e(TAG + "show." + e + " error.try again." + tryShowNum);
                //没有载入的延迟后再尝试展示
                if (e.equals("not load")) {
                    ThreadUtils.runOnUiThreadDelayed(() -> {

                        showAd(gravity, xMargin, yMargin, iType, paras, true);
                    }, 1000);
                } else {
                    showAd(gravity, xMargin, yMargin, iType, paras, true);
                }
            }
        }
    }

    /**
     * 关闭广告
     */
    public static void hideAd() {
        // Hides and schedules a plain reload.
        hideAd(true);
    }

    /**
     * Clears the showing flags, destroys mAd, detaches the ad and cover containers and, if
     * isNeedReload, starts a load after AdConfig.getLoadAgainCD() ms; isLoaded is cleared only
     * when an ad object existed.
     */
    public static void hideAd(boolean isNeedReload) {

        LogUtils.d(TAG + "load. ad,hide");

        FeedNativeConfig.setIsShowing(false);

        if (mAd != null) {
            mAd.destroy();
            mAd = null;
            isLoaded.set(false);
        }
        //如果有Container
        if (mContainer.getParent() != null) {
            LogUtils.d(TAG + "load. ad,clean Container parent child");
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        isShowing = false;
        hideCover();
        if (isNeedReload) {
            // 关闭广告之后重新载入
            ThreadUtils.runOnUiThreadDelayed(() -> {
                // loadAd() loads without showing, so a later show can find a ready ad.
                loadAd();
            }, AdConfig.getLoadAgainCD());
        }
    }


    /**
     * 判断是否需要隐藏其他广告
     */
    public static void hideOtherAd() {
        //如果是横屏情况下需要隐藏其他广告
        if (FeedNativeConfig.isNeedHideBanner() && FeedNativeConfig.getIsShowing()) {
            // Needs the FeedNativeConfig hide-banner setting, a showing feed native ad and
            // landscape orientation; then the FeedAdHelper4 ad and the banner are hidden.
            if (!AdUtils.isPortrait()) {
                LogUtils.d(TAG + "gone banner");
                FeedAdHelper4.goneAd();
                BannerAdHelper.goneAd();
            }
        }
    }

    /**
     * 显示其他广告
     */
    public static void showOtherAd() {
        //如果是横屏情况下需要重新显示其他广告
        if (FeedNativeConfig.isNeedHideBanner()) {
            // Restored under the same setting and orientation, without checking the showing flag,
            // since callers run it after that flag is cleared.
            if (!AdUtils.isPortrait()) {
                LogUtils.d(TAG + "visibleAd banner");
                FeedAdHelper4.visibleAd();
                BannerAdHelper.visibleAd();
            }
        }
    }

    private static void hideCover() {


        // Detached first, then emptied, so the next show starts from an empty cover.
        if (mContainer2.getParent() != null) {
            LogUtils.d(TAG + "load.hide cover");
            ((ViewGroup) mContainer2.getParent()).removeView(mContainer2);
        }
        // The cover is added again on every show.
        mContainer2.removeAllViews();
    }


    //移除广告展示时展开的Activity
    private static void finishADActivity(Activity currentActivity) {
        // Matches by full class name; any other activity is left open, and null is ignored.
        if (currentActivity != null)
            if (currentActivity.getClass().getName().equals("com.gallavik.ui.AdBaseActivity")) {
                currentActivity.finish();
            }

    }




    private static void openCover() {
        // Stores feed_cover, then rolls as setmAdUI does: rand 0 to 99 against feed_cover_chance,
        // opening the cover when rand is at most the chance; a chance of 0 opens it only when rand
        // is 0, 1 roll in 100.
        isNeedAllScreen = SPUtils.getInt("feed_cover", 0);
        if (isNeedAllScreen == 1) {
            int coverChance = SPUtils.getInt("feed_cover_chance", 0);
            int rand = (int) (Math.random() * 100);
            if (rand > coverChance) {
                //不开启
                LogUtils.d(TAG + "isNeedAllScreen close");
                isOpenCover = false;
            } else {
                //开启,广告为全屏大小
                LogUtils.d(TAG + "isNeedAllScreen open");
                isOpenCover = true;
            }
        } else {
            // Any other feed_cover value turns the cover off for this load.
            LogUtils.d(TAG + "isNeedAllScreen is " + isNeedAllScreen);
            isOpenCover = false;
        }
    }

}
