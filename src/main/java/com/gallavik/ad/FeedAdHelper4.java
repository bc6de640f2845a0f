/*
 * Loads one banner ad into a shared FrameLayout and overlays it on the current activity, keeping
 * its state in static fields and its loading and showing flags in FeedBannerConfig. loadAd checks
 * the activity, the loaded and loading flags and any native feed load in progress, then replaces
 * the ad object. On success it can show at once, using the parameters last stored by showAd.
 * showAd stores its arguments, runs eligibility, activity, interval and refresh checks, loads
 * instead when nothing is ready, schedules refresh timers, then positions, attaches and shows the
 * container. Show callbacks clear the loaded flag and update the showing flag; hideAd destroys the
 * ad and schedules a fresh preload.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Constants;
import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.FeedBannerConfig;
import com.gallavik.backstage.jsondata.FeedNativeConfig;
import com.gallavik.backstage.jsondata.NativeConfig;
import com.gallavik.backstage.uploadPlatform;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * description：xlab广告平台中插广告类
 */
public class FeedAdHelper4 {

    /** 中插广告对象 */
    private static FeedBannerAd mAd;
    /** 中插Log前缀 */
    private static final String TAG = "FeedBannerAdHelper.";
    /** 中插平台 */
    private static final String UploadEvent = "FeedBanner";
    /** 中插的容器
     */
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    /** 是否加载完成 */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();
    /** 加载了几次 */
    private static int tryLoadNum = 0;
    /** 显示时加载最大次数 */
    public static int showMaxLoadNum = 1;
    /** 显示时，第几次加载 */
    private static int showLoadNum = 0;
    /** 是否需要错误后继续展示 */
    public static boolean isNeedTryShowAgain = false;
    /** 展示时执行最大的尝试展示次数 */
    public static int tryMaxShowNum = 1;
    /** 尝试尝试展示的次数 */
    private static int tryShowNum = 0;
    /** 传递的gravity */
    private static int mGravity;
    /** 传递的左右外边距 */
    private static int mHorizontalMargin;
    /** 传递的上下外边距 */
    private static int mVerticalMargin;
    /** 显示广告传递的参数 */
    private static String mParas;
    /** 是否为重试展示 */
    private static boolean mIsTry;
    /** 传递的位置类型 */
    private static int mType;
    /** 传递类型，是否需要立即展示 */
    private static boolean mNeedShow = false;
    /** 广告类型 */
    public static int TYPE_SPOT = 0;
    public static int TYPE_TIMER = 1;
    /**
     * TYPE_REFRESH marks timer-driven reshows: they skip the spot interval check, and when the
     * server refresh switch is off but an ad is showing, the current ad is hidden instead of the
     * call returning.
     */
    public static int TYPE_REFRESH = 2;
    /** 尝试当前activity为游戏外界面等待的最大次数 */
    public static int waitMaxTime = 50;
    /**
     * Lets the first iRefresh timer reshow even when the show that started it was not
     * TYPE_REFRESH; once it has fired, only timers started by refresh shows keep the chain going.
     */
    private static boolean isFirstStartRefresh = true;  //启动后是否第一次开启刷新
    /**
     * Start time of the latest load attempt, compared in loadAd against AdConfig.loadingTime() to
     * clear a loading flag that no callback reset.
     */
    private static long mAdLoadingTime;  //广告加载开始时间
    /** 中插服务器配置项 */
    private static int iStyle = 0;       // 中插广告的显示样式
    /**
     * These server-driven values are overwritten on every show from AdUtils.analysisSpecialAd,
     * which also receives their previous values, so they carry over between shows.
     */
    private static int iX = 0;           // 中插X位置（与Y都为0，则是中间居中）
    private static int iY = 0;           // 中插Y位置（与X都为0，则是中间居中）
    private static int iH = 0;           // 中插高度
    private static int iW = 0;           // 中插宽度
    /**
     * A value of 5 or more starts a one-shot reshow timer of that many seconds in showAd; smaller
     * values start none.
     */
    private static int iRefresh = 0;     // 中插刷新时间（秒）
    /**
     * Read by otherShowing: a value of 1 together with gravity 101 clears the showing flag right
     * after a show.
     */
    private static int iMore = 0;        // 与其他广告同时展示的控制项

    /**
     * 加载广告
     */
    public static void loadAd() {
        // Preload only: needShow and isLastId are false, and the default placement values are
        // used.
        loadAd(false, false);
    }


    /**
     * 加载广告
     *
     * @param needShow 是否需要立即显示
     * @param isLastId 是否使用后台id
     */
    public static void loadAd(boolean needShow, boolean isLastId) {
        // Placement zeros and paras "0" only reach retries; an automatic show after loading uses
        // the values stored by showAd.
        loadAd(needShow, isLastId, 0, 0, 0, 0, "0");
    }


    /**
     * 加载广告
     *
     * @param needShow   是否需要立即显示
     * @param isLastId   是否使用后台id
     * @param gravity    位置
     * @param horizontal 左右外边距
     * @param vertical   上下外边距
     * @param type       显示类型
     */
    public static void loadAd(boolean needShow, boolean isLastId, int gravity, int horizontal, int vertical, int type, String paras) {
        // skip=false means the call defers itself while a native feed ad is loading.
        loadAd(needShow, isLastId, gravity, horizontal, vertical, type, paras,false);
    }


    /**
     * 加载广告
     *
     * @param needShow   是否需要立即显示
     * @param isLastId   是否使用后台id
     * @param gravity    位置
     * @param horizontal 左右外边距
     * @param vertical   上下外边距
     * @param type       显示类型
     * @param skip       是否跳过其他信息流加载中的等待
     */
    public static void loadAd(boolean needShow, boolean isLastId, int gravity, int horizontal, int vertical, int type,
                              String paras,boolean skip) {
        XlabHelper.onEventCustom("AD_03_FEED_BANNER_LOAD_EXE");
        // Assigned before any check, so even a call that returns early decides whether a load
        // already in flight shows on completion.
        mNeedShow = needShow;
        long loadTime = System.currentTimeMillis();
        /* 游戏内 */
        final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        // The ad needs an activity to load into; without one the call reports the failure and
        // returns, with no retry scheduled.
        if (currentActivity == null) {
            XlabHelper.onEventCustom("AD_05_FEED_BANNER_LOAD_EXE_FAIL", "AD_PARA_MSG", "nullActivity");
            LogUtils.d(TAG + "load." + "currentActivity is null");
            return;
        }
        // An ad that is already loaded is kept: the call returns without showing it, even when
        // needShow is true.
        if (isAdLoaded()) {
            LogUtils.d(TAG + "load." + "Is loaded,not load again");
            XlabHelper.onEventCustom("AD_05_FEED_BANNER_LOAD_EXE_FAIL", "AD_PARA_MSG", "isLoaded");
            return;
        }
        if (FeedBannerConfig.getIsLoading()) {
            LogUtils.d(TAG + "load." + "Is loading,not load again");
            // Clears a loading flag that has outlived the allowed time, but this call still
            // returns. Example: loadingTime 10000 ms, previous start at 0, now 12000: the flag is
            // cleared and the next call can load.
            if (loadTime - mAdLoadingTime >= AdConfig.loadingTime()) {
                FeedBannerConfig.setIsLoading(false);
                XlabHelper.onEventCustom("AD_05_FEED_BANNER_LOAD_EXE_FAIL", "AD_PARA_MSG", "not callback");
            } else {
                XlabHelper.onEventCustom("AD_05_FEED_BANNER_LOAD_EXE_FAIL", "AD_PARA_MSG", "Loading");
            }
            return;
        }
        // Stamped before the native-feed check, so a deferred call also restarts the staleness
        // clock.
        mAdLoadingTime = System.currentTimeMillis();
        // Defers for 1234 ms and retries with skip=true so the retry loads instead of waiting
        // again; the retry always asks for the isLastId=true ID.
        if (FeedNativeConfig.getIsLoading()&&!skip) {
            LogUtils.d(TAG + "Other feed is loading,wait");
            ThreadUtils.runOnUiThreadDelayed(() -> loadAd(needShow, true, gravity, horizontal, vertical, type, paras,true), 1234);
            XlabHelper.onEventCustom("AD_05_FEED_BANNER_LOAD_EXE_FAIL", "AD_PARA_MSG", "Other feed is loading,wait");
            return;
        }
        FeedBannerConfig.setIsLoading(true);
        // The previous ad object is destroyed before a new one is built, so only one ad instance
        // is held at a time.
        if (mAd != null) {
            LogUtils.d(TAG + "load." + "mAd destroy and new");
            mAd.destroy();
            mAd = null;
        }
        mAd = new FeedBannerAd();
        /* 使用后台广告id */
        String feedId = AdUtils.getFeedId("banner", isLastId);
        LogUtils.d(TAG + "load." + "feedId is " + feedId);
        LogUtils.d(TAG + "load." + "start load");
        XlabHelper.onEventCustom("AD_04_FEED_BANNER_LOAD_EXE_SUCCESS");
        XlabHelper.onEventCustom("AD_06_FEED_BANNER_LOAD");
        /* 拿请求广告id加载 */
        mAd.loadAd(currentActivity, mContainer, feedId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d(TAG + "load." + "success");
                FeedBannerConfig.setIsLoading(false);
                isLoaded.set(true);
                tryLoadNum = 0;
                XlabHelper.onEventCustom("AD_07_FEED_BANNER_LOAD_SUCCESS");
                // Shows with the fields saved by the latest showAd, not with this loadAd call's
                // gravity, margins or type.
                if (mNeedShow) {
                    LogUtils.d(TAG + "load." + "needShow is " + mNeedShow);
                    showAd(mGravity, mHorizontalMargin, mVerticalMargin, mType, mParas, mIsTry);
                }
            }

            @Override
            public void onError(String e) {
                LogUtils.e(TAG + "load." + "error.e=" + e);
                FeedBannerConfig.setIsLoading(false);
                uploadPlatform.uploadAdData(UploadEvent, "Load error", e);
                XlabHelper.onEventCustom("AD_08_FEED_BANNER_LOAD_FAIL", "AD_PARA_MSG", e);
                // tryLoadAgain reloads with the other ID: the last-level one after the feed ID
                // failed, and the feed ID after the last-level one failed.
                tryLoadAgain(needShow, isLastId, gravity, horizontal, vertical, type, paras);
            }

            @Override
            public void onTimeout() {
                LogUtils.e(TAG + "load." + "timeout");
                FeedBannerConfig.setIsLoading(false);
                XlabHelper.onEventCustom("AD_08_FEED_BANNER_LOAD_FAIL", "AD_PARA_MSG", "timeout");
                tryLoadAgain(needShow, isLastId, gravity, horizontal, vertical, type, paras);
            }
        });
    }

    /**
     * 加载失败是否重试
     *
     * @param needShow   是否需要立即显示
     * @param isLastId   上次加载是否使用后台广告ID
     * @param gravity    位置
     * @param horizontal 左右外边距
     * @param vertical   上下外边距
     * @param type       显示类型
     * @param paras      显示参数
     */
    private static void tryLoadAgain(boolean needShow, boolean isLastId, int gravity,
                                     int horizontal, int vertical, int type, String paras) {
        // Retries only when the server setting is 1, flipping the ID choice each time and waiting
        // tryCD ms; tryLoadNum is reset only by onLoaded. Example: maxTry 2 starting with isLastId
        // false: the first retry uses true, the second false, and then this method schedules
        // nothing more.
        int needTry = AdConfig.getNeedTry();
        int maxTry = AdConfig.getTryMaxLoad();
        int tryCD = AdConfig.getTryLoadCD();
        if (needTry == 1) {
            if (tryLoadNum < maxTry) {
                tryLoadNum++;
                if (!isLastId) {
                    LogUtils.e(TAG + "load" + " error." + "use last id try load " + tryLoadNum);
                    ThreadUtils.runOnUiThreadDelayed(() ->
                            loadAd(needShow, true, gravity, horizontal, vertical, type, paras), tryCD);
                } else {
                    LogUtils.e(TAG + "load" + " error." + "try load " + tryLoadNum);
                    ThreadUtils.runOnUiThreadDelayed(() ->
                            loadAd(needShow, false, gravity, horizontal, vertical, type, paras), tryCD);
                }
            }
        }
    }

    /**
     * 等待广告，现不在游戏内
     *
     * @param gravity    位置
     * @param horizontal 左右外边距
     * @param vertical   上下外边距
     * @param type       显示类型
     * @param paras      字符串参数
     */
    private static void waitAd(int gravity, int horizontal, int vertical, int type, String paras) {
        // waitMaxTime caps the one-second polls. With its starting value 50, a wait that begins
        // outside the game activity schedules nothing until a previous waitAd has found the game
        // activity and set it to 0; from 0 it polls at most 50 times.
        final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity != null && currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            waitMaxTime = 0;
            // The show is posted as a retry (isTry true) so the per-show load count is kept.
            ThreadUtils.runOnUiThreadDelayed(() -> showAd(gravity, horizontal, vertical, type, paras, true), 1);
        } else {
            if (waitMaxTime < 50) {
                waitMaxTime++;
                ThreadUtils.runOnUiThreadDelayed(() -> waitAd(gravity, horizontal, vertical, type, paras), 1000);
            }
        }
    }

    /**
     * 判断广告是否加载
     *
     * @return 结果
     */
    public static boolean isAdLoaded() {
        // All three must hold: an ad object exists, it reports loaded, and no show callback has
        // since cleared the flag.
        return mAd != null && mAd.isLoaded() && isLoaded.get();
    }

    /**
     * 显示
     *
     * @param gravity    位置
     * @param horizontal 水平外边距
     * @param vertical   垂直外边距
     */
    public static void showAd(int gravity, int horizontal, int vertical) {
        // Defaults to TYPE_SPOT, so the interval check applies, with paras "0".
        showAd(gravity, horizontal, vertical, TYPE_SPOT, "0");
    }

    public static void showAd(int gravity, int horizontal, int vertical, int type) {
        showAd(gravity, horizontal, vertical, type, "0");
    }

    public static void showAd(int gravity, int horizontal, int vertical, int type, String paras) {
        showAd(gravity, horizontal, vertical, type, paras, false);
    }

    public static void showAd(int gravity, int horizontal, int vertical, int type, String paras, boolean isTry) {
        LogUtils.d(TAG + "show." + "gravity=" + gravity + ",horizontalMargin=" + horizontal + ",verticalMargin=" + vertical
                + ",type=" + type + ",paras" + paras);
        XlabHelper.onEventCustom("AD_09_FEED_BANNER_EXE");
        // Stored so that onLoaded can repeat this show after a load started on its behalf.
        mGravity = gravity;
        mHorizontalMargin = horizontal;
        mVerticalMargin = vertical;
        mType = type;
        mParas = paras;
        mIsTry = isTry;
        // Only a first attempt resets the load allowance; calls passed with isTry true keep the
        // count, so showMaxLoadNum caps loads across retries.
        if (!mIsTry) {
            showLoadNum = 0;
        }
        /* 1、判断用户属性 */
        String uType = AdUtils.canShowAd2(TAG, "FeedAd4");
        if (!uType.equals("true"))
        {
            XlabHelper.onEventCustom("AD_11_FEED_BANNER_EXE_FAIL", "AD_PARA_MSG", "noMatch," + uType);
            return;
        }
        /* 2、获取当前Activity */
        final Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d(TAG + "load." + "currentActivity is null,return");
            XlabHelper.onEventCustom("AD_11_FEED_BANNER_EXE_FAIL", "AD_PARA_MSG", "currentActivity is null");
            return;
        }
        /* 3、判断当前activity在不在unity中 */
        if (!AdUtils.isGameActivity()) {
            LogUtils.d(TAG + "load." + "currentActivity is not game activity,wait ad.\ngame activity is" + AppUtils.getUnityActivityName() + "\ncurrentActivity is " + currentActivity);
            waitAd(gravity, horizontal, vertical, type, paras);
            XlabHelper.onEventCustom("AD_11_FEED_BANNER_EXE_FAIL", "AD_PARA_MSG", "is not game activity,wait");
            return;
        }
        long showTime = System.currentTimeMillis();
        /* 4、判断是否加载广告 */
        if (mAd == null) {
            // Ensures setType below has an object even before any load has run.
            mAd = new FeedBannerAd();
        }
        /* 5.1、获取中插服务器配置数据*/
        int[] special = AdUtils.analysisSpecialAd(TAG, 4, iStyle, iX, iY, iH, iW, iRefresh, iMore, paras);
        iStyle = special[0];
        iX = special[1];
        iY = special[2];
        iH = special[3];
        iW = special[4];
        iRefresh = special[5];
        iMore = special[6];
        /* 5.2、设置广告类型 */
        mAd.setType(4);
        /* 6、判断是否间隔问题 */
        if (type == TYPE_SPOT) {
            long last = FeedBannerConfig.getShowTime();
            long absPlayCD = FeedBannerConfig.getGameCD();
            long interval = showTime - last;
            if (interval < absPlayCD) {
                LogUtils.d(TAG + "show." + "Interval too short,umeng set cd is " + absPlayCD + "ms,and now interval is " + interval + "ms");
                XlabHelper.onEventCustom("AD_11_FEED_BANNER_EXE_FAIL", "AD_PARA_MSG", "intervalCD");
                return;
            }
        }
        /* 7、校验是否开启刷新功能 */
        if (!FeedBannerConfig.getIsOpenRefresh() && FeedBannerConfig.getIsShowing()) {
            if (type == TYPE_REFRESH) {
                LogUtils.d(TAG + "show." + "refresh");
                hideAd();
            } else {
                LogUtils.d(TAG + "show." + "showing");
                return;
            }
        }
        // Loads with needShow while showLoadNum is below showMaxLoadNum, otherwise only preloads.
        // Example with the maximum 1: the first unloaded call loads and shows on completion; a
        // second retry in the same attempt only preloads.
        if (!isAdLoaded()) {
            XlabHelper.onEventCustom("AD_11_FEED_BANNER_EXE_FAIL", "AD_PARA_MSG", "is not load");
            if (showLoadNum < showMaxLoadNum) {
                showLoadNum++;
                LogUtils.d(TAG + "show." + "Is unload,goto load");
                loadAd(true, false, gravity, horizontal, vertical, type, paras, true);
            } else {
                LogUtils.d(TAG + "show." + "Is unload,return");
                loadAd(false, false, gravity, horizontal, vertical, type, paras, true);
            }
            return;
        }
        // The ad is ready, so the allowance for the next attempt starts again from zero.
        showLoadNum = 0;
        /* 9.1、开始展示的时候，开启计时器，等待定时刷新逻辑 */
        if (iRefresh >= 5) {
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFirstStartRefresh || type == TYPE_REFRESH) {
                        isFirstStartRefresh = false;
                        showAd(gravity, horizontal, vertical, TYPE_REFRESH, paras);//内部已校验是否正在展示。
                    }
                }
            }, iRefresh * 1000L);
        }
        /* 9.2、中插服务器开启刷新逻辑 */
        if (FeedBannerConfig.getIsOpenRefresh()) {
            // Adds 0 to 9 whole seconds. Example: refresh CD 30 plus 7 gives a reshow after 37000
            // ms.
            int random = (int) (Math.random() * 10);
            int refreshCD = FeedBannerConfig.getRefreshCD() + random;
            LogUtils.d(TAG + "show ad,open refresh " + refreshCD);
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {

                    LogUtils.d(TAG + "show ad,refresh " + FeedBannerConfig.getIsShowing());
                    // Acts only if an ad is still showing when the timer fires; it reshows a
                    // loaded ad or loads one that shows on completion.
                    if (FeedBannerConfig.getIsShowing()) {
                        if (isAdLoaded()) {
                            LogUtils.d(TAG + "show ad,refresh show");
                            showAd(gravity, horizontal, vertical, TYPE_REFRESH, paras);//内部已校验是否正在展示。
                        } else {
                            LogUtils.d(TAG + "show ad,refresh load");
                            loadAd(true, false, gravity, horizontal, vertical, type, paras,true);
                        }
                    }
                }
            }, refreshCD * 1000L);
        }
         /* 10.1、设置布局中插参数 */
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                setAdSize("width"), setAdSize("height"));
        /* 10.2、cX>0,且cY>0【左上】 */
        if (iX > 0 && iY > 0) {
            params.leftMargin = SizeUtils.dp2px(iX + 1);
            params.topMargin = SizeUtils.dp2px(iY + 1);
            // Only a vertical gravity is set here, so the horizontal position falls back to
            // FrameLayout's default start side.
            params.gravity = Gravity.TOP;
        /* 10.3、cX<0,且cY>0【右上】 */
        } else if (iX < 0 && iY > 0) {
            // Negative values become positive margins. Example: iX -10 gives a right margin of 11
            // dp.
            params.rightMargin = SizeUtils.dp2px(1 - iX);
            params.topMargin = SizeUtils.dp2px(iY + 1);
            params.gravity = Gravity.TOP | Gravity.END;
        /* 10.4、cX>0,且cY<0【左下】 */
        } else if (iX > 0 && iY < 0) {
            params.leftMargin = SizeUtils.dp2px(iX + 1);
            params.bottomMargin = SizeUtils.dp2px(1 - iY);
            params.gravity = Gravity.BOTTOM | Gravity.START;
        /* 10.5、cX<0,且cY<0【右下】 */
        } else if (iX < 0 && iY < 0) {
            params.rightMargin = SizeUtils.dp2px(1 - iX);
            params.bottomMargin = SizeUtils.dp2px(1 - iY);
            params.gravity = Gravity.BOTTOM | Gravity.END;
        /* 10.6、cX=0,cY>0【上中】 */
        } else if (iX == 0 && iY > 0) {
            params.topMargin = SizeUtils.dp2px(iY + 1);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        /* 10.7、cX=0,cY<0【下中】 */
        } else if (iX == 0 && iY < 0) {
            params.bottomMargin = SizeUtils.dp2px(1 - iY);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        /* 10.8、cX>0,cY=0【左中】 */
        } else if (iX > 0 && iY == 0) {
            params.leftMargin = SizeUtils.dp2px(iX + 1);
            // Centered vertically; with no horizontal gravity, the left margin is applied from the
            // start side.
            params.gravity = Gravity.CENTER_VERTICAL;
        /* 10.9、cX<0,cY=0【右中】 */
        } else if (iX < 0 && iY == 0) {
            params.rightMargin = SizeUtils.dp2px(1 - iX);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        /* 10.10、cX==0,cY==0【中间】 */
        else if (iX == 0 && iY == 0) {
            params.gravity = Gravity.CENTER;
        }
        // A View can have only one parent, so the shared container is detached from any earlier
        // activity before it is added again.
        if (mContainer.getParent() != null) {
            LogUtils.d(TAG + "show ad," + "clean Container parent child");
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        // addContentView lays the container over the activity's existing content rather than
        // replacing it.
        currentActivity.addContentView(mContainer, params);
        LogUtils.d(TAG + "show ad," + "and " + Constants.PREF_CAN_SHOW_AD);
        XlabHelper.onEventCustom("AD_10_FEED_BANNER_EXE_SUCCESS");
        XlabHelper.onEventCustom("AD_12_FEED_BANNER_SHOW", "AD_PARA_MSG", AdUtils.timeInterval("AD_12_FEED_BANNER_SHOW"));
        mAd.showAd(currentActivity, mContainer, paras, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d(TAG + "show." + "onShown");
                // The loaded ad is consumed, so isAdLoaded turns false until the next load
                // succeeds.
                isLoaded.set(false);
                FeedBannerConfig.setShowTime(System.currentTimeMillis());
                FeedBannerConfig.setIsShowing(true);
                tryShowNum = 0;
                // May clear the showing flag just set, depending on gravity and iMore.
                otherShowing(gravity);
                XlabHelper.onEventCustom("AD_13_FEED_BANNER_SHOW_SUCCESS");
                // FEED_SHOW_TIME is saved to preferences only for spot shows.
                if (type == TYPE_SPOT) {
                    SPUtils.put("FEED_SHOW_TIME", System.currentTimeMillis());
                }
                hideOtherAd();
            }

            @Override
            public void onClose() {
                LogUtils.d(TAG + "show." + "onClose");
                isLoaded.set(false);
                FeedBannerConfig.setIsShowing(false);
                // Closing tears the ad down and schedules a preload through hideAd.
                hideAd();
            }

            @Override
            public void onRewarded() {
                LogUtils.d(TAG + "show." + "onRewarded");
                isLoaded.set(false);
                // A reward keeps the ad counted as showing; only the loaded flag is cleared.
                FeedBannerConfig.setIsShowing(true);
            }

            @Override
            public void onError(String e) {
                LogUtils.e(TAG + "show." + "onError" + e);
                isLoaded.set(false);
                FeedBannerConfig.setIsShowing(false);
                uploadPlatform.uploadAdData(UploadEvent, "Show error", e);
                XlabHelper.onEventCustom("AD_14_FEED_BANNER_SHOW_FAIL", "AD_PARA_MSG", e);
                // This message triggers a fresh load with needShow and isLastId true; any other
                // error goes to tryShowAgain.
                if (e.contains("need load and show ad")) {
                    loadAd(true, true, gravity, horizontal, vertical, type, paras);
                } else {
                    tryShowAgain(isNeedTryShowAgain, e, gravity, horizontal, vertical, type, paras, true);
                }
            }
        });
    }

    /**
     * 尝试再展示
     *
     * @param isNeedTryShow 是否需要尝试
     * @param e             错误信息
     * @param gravity       位置
     * @param horizontal    左右外边距
     * @param vertical      上下外边距
     * @param type          显示类型
     * @param paras         显示参数
     * @param isTry         是否需要尝试
     */
    private static void tryShowAgain(boolean isNeedTryShow, String e, int gravity,
                                     int horizontal, int vertical, int type, String paras,
                                     boolean isTry) {
        // Runs showAd at once with no delay; because onError cleared isLoaded, a retry that passes
        // the earlier checks ends in the not-loaded branch, and isTry keeps its load count.
        if (isNeedTryShow) {
            // Retries are capped by tryShowNum against tryMaxShowNum, which a successful show
            // resets, and only run when isNeedTryShow is set.
            if (tryShowNum < tryMaxShowNum) {
                tryShowNum++;
                LogUtils.e(TAG + "show." + e + " error." + "try again." + tryShowNum);
                showAd(gravity, horizontal, vertical, type, paras, true);
            }
        }
    }

    /**
     * 隐藏广告
     */
    public static void hideAd() {
        LogUtils.d(TAG + "show ad" + "," + "hide");
        // Destroys the ad, detaches the container and clears the showing flag, then queues a plain
        // preload after AdConfig.getLoadAgainCD().
        if (mAd != null) {
            mAd.destroy();
            mAd = null;
        }
        if (mContainer.getParent() != null) {
            LogUtils.d(TAG + "show ad" + "," + "clean Container parent child");
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        FeedBannerConfig.setIsShowing(false);
        ThreadUtils.runOnUiThreadDelayed(FeedAdHelper4::loadAd, AdConfig.getLoadAgainCD());
    }

    /**
     * 隐藏，不销毁
     */
    public static void goneAd() {
        // Hides the container but keeps the ad and its parent, so visibleAd can restore it without
        // loading; both do nothing when mAd is null.
        if (mAd != null) {
            mContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示，不加载
     */
    public static void visibleAd() {
        if (mAd != null) {
            LogUtils.d(TAG + "visibleAd");
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示等冲突操作
     */
    private static void otherShowing(int gravity) {
        // Only with gravity 101, iMore 1 and a promo channel other than the one compared against
        // is the showing flag cleared after a show.
        if (gravity == 101 && iMore == 1
                && !AppUtils.getPromoChannel().equals("huawei")) {
            FeedBannerConfig.setIsShowing(false);
            LogUtils.d(TAG + "show.onShown,otherShowing=false");
        }
    }

    /**
     * 横屏下其他信息流展示时，隐藏中插广告
     */
    public static void hideOtherAd() {
        // Hides the banner only in landscape, only when the native config asks for it and another
        // native ad is showing.
        if (FeedNativeConfig.isNeedHideBanner()) {
            if (!AdUtils.isPortrait() && (FeedNativeConfig.getIsShowing() || NativeConfig.getIsShowing())) {
                goneAd();
            }
        }
    }

    /**
     * 设置中插的size
     */
    private static int setAdSize(String paras) {
        int height;
        int width;
        // 竖屏
        if (AdUtils.isPortrait()) {
            width = FrameLayout.LayoutParams.MATCH_PARENT;
            height = SizeUtils.dp2px(65);
        }
        // 横屏
        else {
            width = SizeUtils.dp2px(400);
            height = SizeUtils.dp2px(55);
        }
        // Any argument other than "width", compared ignoring case, returns the height.
        if (paras.equalsIgnoreCase("width"))//设置宽
        {
            return width;
        } else {
            return height;
        }
    }
}
