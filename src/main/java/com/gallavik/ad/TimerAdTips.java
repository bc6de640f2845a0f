/*
 * Reads a timer setup from a JSON object and, on a fixed-rate schedule, shows a tips UI or one or
 * more ads named in a comma-separated string. start resolves ui, ad, time, scope and slot number
 * into static fields, rejects a non-positive time, a slot of 9 or more and a slot already started,
 * then runTimer schedules a task whose onSuccess checks scope, background state and new-user
 * status before calling show. show hands the ad names either to TipsMean or to showAd, which
 * passes each name to the banner, inter, native and reward handlers; the names each handler
 * accepts do not overlap. The static fields are shared by every timer, so a later start overwrites
 * values such as mAd.
 */
package com.gallavik.ad;

import com.gallavik.Config;
import com.gallavik.XlabHelper;
import com.gallavik.XlabMean;
import com.gallavik.backstage.jsondata.timerConfig;
import com.gallavik.ui.game.TipsMean;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示提示信息及广告
 */
public class TimerAdTips {
    private static final String TAG = "TimerAdTips.";

    /**
     * One started flag per slot number; start only sets them, so a slot runs at most once per
     * process.
     */
    private static final boolean[] running = new boolean[10];
    /**
     * Only ever raised to "1", so once any timer setup asks for callbacks, later timer reward ads
     * carry "1".
     */
    private static String mIsNeedCallBack = "0";
    private static int mNum;
    private static String mUi;
    private static String mAd;
    private static int mTime;
    private static String mScope;

    /**
     * 开始定时，提示信息，广告
     */
    public static void start(final JSONObject jsonObject) {
        mNum =timerConfig.getNum(jsonObject);
        mTime =timerConfig.getTime(jsonObject);
        mUi =timerConfig.getUi(jsonObject);
        String ad0 =timerConfig.getAd(jsonObject);
        mScope =timerConfig.getScope(jsonObject);
        String ad1 =timerConfig.getAd1(jsonObject);
        timerConfig.getAd2(jsonObject);

        //ad1 包含 game 时使用默认的 UI 和广告
        if (ad1.contains("game")) {
            mUi = "eye";
            mAd = "Native,Inter";
        }

        //ad0 有效时使用 ad0，否则使用 ad1（ad1 包含 game 时保留默认广告）
        if (!ad0.equals("") && ad0.length() > 1) {
            mAd = ad0;
        } else if (!ad1.contains("game")) {
            mAd = ad1;
        }

        // The time is the schedule period in seconds, so zero or less starts no timer.
        if (mTime <= 0) {
            LogUtils.d(TAG + "time is " + mTime + " time");
            return;
        }

        if (mNum >= 9) {
            LogUtils.d(TAG + "num need < 9, num is " + mNum);
            return;
        }

        // Claims the slot before scheduling, so a repeated start with the same number is ignored.
        if (running[mNum]) {
            LogUtils.d(TAG + mNum + " is running");
            return;
        } else {
            running[mNum] = true;
        }

        if (!XlabHelper.notInShieldedArea()) {
            Config.getId("AS_PROMO_CHANNEL");
        }

        // Read from this JSON but stored in a shared field, so it applies to every timer's reward
        // ads.
        if (timerConfig.getIsNeedCallBack(jsonObject).equals("1")) {
            mIsNeedCallBack = "1";
        }

        LogUtils.d(TAG + "run,num=" + mNum + ",time=" + mTime + ",ui=" + mUi + ",ad=" + mAd + ",scope=" + mScope);
        XlabHelper.onEventCustom("AD_TIME", "AD_TIME_START", "ui:" + mUi + ",ad:" + mAd + ",time:" + mTime + ",scope:" + mScope);
        //运行定时
        runTimer(mUi, mAd, mTime, mScope, jsonObject);
    }

    /**
     * 开始运行定时
     */
    private static void runTimer(final String ui, final String ad, final int time, final String scope, final JSONObject jsonObject) {
        // Nothing happens in the background step; all the work runs in onSuccess on each tick.
        ThreadUtils.Task<Void> task = new ThreadUtils.Task<Void>() {
            @Override
            public Void doInBackground() {

                return null;
            }

            @Override
            public void onSuccess(Void result) {
                boolean isBackground = AppUtils.isInBackground();
                boolean isScope = isCanShow(scope);
                boolean isNewUser = false;

                String msg = "ui:" + ui + ",ad:" + ad + ",time:" + time + ",scope:" + scope;
                XlabHelper.onEventCustom("AD_TIME", msg, "Call");
                boolean isNeedLtv = timerConfig.getUseLtv(jsonObject);
                if (isNeedLtv && AdUtils.isNewUser()) {
                    LogUtils.d(TAG + mNum + " is new user");
                    isNewUser = true;
                }

                LogUtils.d(TAG + "start success,ui=" + ui + ",ad=" + ad + ",isBackground=" + isBackground + ",isCanShow=" + isScope + ",isNewUser=" + isNewUser);

                // Any one of these conditions skips only this tick, while the schedule keeps
                // running.
                if (!isScope || isBackground || isNewUser) {
                    XlabHelper.onEventCustom("AD_TIME", msg, "Call fail,isCanShow=" + isScope + ",isBackground=" + isBackground + ",isNewUser=" + isNewUser);
                } else {
                    XlabHelper.onEventCustom("AD_TIME", msg, "Call success");
                    show(ui, ad);
                }
            }

            @Override
            public void onCancel() {
                LogUtils.d(TAG + "cancel");
            }

            @Override
            public void onFail(Throwable t) {
                LogUtils.e(TAG + "fail,e=" + t);
            }
        };

        // time is passed as both of the first two values, with seconds as the unit.
        ThreadUtils.executeBySingleAtFixRate(task, time, time, TimeUnit.SECONDS);
    }

    /**
     * 保存定时任务状态
     */
    private static void saveTimerState() {
        // Reads the shared mAd, not the ad of a particular timer, and matches only "banner"
        // ignoring case.
        if (mAd.equalsIgnoreCase("banner")) {
            timerConfig.setBannerTimerIsShow(true);
        }
    }

    /**
     * 是否可以显示
     *
     * @param scope 作用区域
     */
    private static boolean isCanShow(final String scope) {
        boolean isGameScene = XlabHelper.inGameScene.get();

        // "inGame" allows only the game scene and "outGame" only outside it; any other scope,
        // empty included, always allows.
        if (scope.equals("inGame")) {
            if (!isGameScene) {
                return false;
            }
        }

        if (scope.equals("outGame")) {
            if (isGameScene) {
                return false;
            }
        }

        return true;
    }

    /**
     * 显示提示UI和广告
     *
     * @param ui UI
     * @param ad 广告
     */
    private static void show(final String ui, final String ad) {
        // With no UI the ads show directly; otherwise the tips UI receives the ad names.
        if (ui.equals("")) {
            showAds(ad);
        } else {
            showUi(ui, ad);
        }
    }

    /**
     * 显示提示UI
     *
     * @param ui UI
     * @param ad 广告
     */
    private static void showUi(final String ui, final String ad) {
        // Only eye/type02 and pause/type03 pass the ad names on to TipsMean; other UI names show
        // nothing.
        if (ui.equalsIgnoreCase("congratulation") || ui.equalsIgnoreCase("type01")) {

        } else if (ui.equalsIgnoreCase("eye") || ui.equalsIgnoreCase("type02")) {
            TipsMean.ShowEyeTips(ad);
        } else if (ui.equalsIgnoreCase("pause") || ui.equalsIgnoreCase("type03")) {
            TipsMean.ShowPauseTips(ad);
        }
    }

    /**
     * 显示广告
     *
     * @param ads 广告类型
     */
    private static void showAds(final String ads) {
        // Example "Native,Inter": Native is posted at 0 ms and Inter at 1000 ms. Parts keep any
        // spaces, so " Inter" matches no handler.
        if (ads.contains(",")) {
            String[] arrays = ads.split(",");
            for (int i = 0; i < arrays.length; i++) {
                showAd(arrays[i], i);
            }
        } else {
            showAd(ads);
        }
    }

    /**
     * 显示广告
     *
     * @param ad 广告类型
     */
    private static void showAd(final String ad, int index) {
        ThreadUtils.runOnUiThreadDelayed(() -> {
            showAd(ad);
        }, index * 1000);
    }

    /**
     * 显示广告
     *
     * @param ad 广告类型
     */
    public static void showAd(final String ad) {
        // Every name goes through all four handlers, and each one acts only on its own names, so
        // an unknown name shows nothing.
        showBannerAd(ad);
        showInterAd(ad);
        showNativeAd(ad);
        showRewardAd(ad);
    }

    /**
     * 显示Banner
     *
     * @param ad 广告类型
     */
    private static void showBannerAd(final String ad) {
        // This contains test is case-sensitive, so only names spelled with "Feed" take the feed
        // branch, even though the inner matches ignore case. The banner event is recorded only for
        // banner names.
        if (ad.contains("Feed")) {
            if (ad.equalsIgnoreCase("FeedBanner") || ad.equalsIgnoreCase("BottomFeedBanner")) {
                XlabHelper.onEventCustom("AD_02_BANNER_TIMER_CALL");
                if (AdUtils.isPortrait()) {
                    XlabHelper.sendGameSpot("ShowFeedBottomBannerAd");
                } else {
                    XlabHelper.sendGameSpot("ShowLandscapeFeedBottomBannerAd");
                }
            } else if (ad.equalsIgnoreCase("FeedTopBanner") || ad.equalsIgnoreCase("TopFeedBanner")) {
                XlabHelper.onEventCustom("AD_02_BANNER_TIMER_CALL");
                if (AdUtils.isPortrait()) {
                    XlabHelper.sendGameSpot("ShowFeedTopBannerAd");
                } else {
                    XlabHelper.sendGameSpot("ShowLandscapeFeedTopBannerAd");
                }
            }
        } else {
            // Non-feed banners are posted to the UI thread after 10 ms, with bottom and top using
            // different gravity codes.
            if (ad.equalsIgnoreCase("banner") || ad.equalsIgnoreCase("BottomBanner")) {
                XlabHelper.onEventCustom("AD_02_BANNER_TIMER_CALL");
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    BannerAdHelper.showAd(XlabMean.convertGravity(3));
                }, 10);
            } else if (ad.equalsIgnoreCase("TopBanner")) {
                XlabHelper.onEventCustom("AD_02_BANNER_TIMER_CALL");
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    BannerAdHelper.showAd(XlabMean.convertGravity(1));
                }, 10);
            }
        }
    }

    /**
     * 显示Inter
     *
     * @param ad 广告类型
     */
    private static void showInterAd(final String ad) {
        if (ad.equalsIgnoreCase("Inter")) {
            XlabHelper.onEventCustom("AD_02_FULLSCREEN_TIMER_CALL");
            ThreadUtils.runOnUiThreadDelayed(() -> {
                InterstitialAdHelper.showAd(true, " {\"isTimer\":\"1\"}",InterstitialAdHelper.TYPE_TIMER,"","");
            }, 10);
        } else if (ad.equalsIgnoreCase("HalfInter") || ad.equalsIgnoreCase("InterHalf")) {
            XlabHelper.onEventCustom("AD_02_HALFSCREEN_TIMER_CALL");
            ThreadUtils.runOnUiThreadDelayed(() -> {
                HalfInterstitialAdHelper.showAd(false,InterstitialAdHelper.TYPE_TIMER);
            }, 10);
        }
    }

    /**
     * 显示Native
     *
     * @param ad 广告类型
     */
    private static void showNativeAd(final String ad) {
        if (ad.equalsIgnoreCase("Native")) {
            XlabHelper.onEventCustom("AD_02_NATIVE_TIMER_CALL");
            // Called at once, without the short UI-thread delay the other handlers use.
            NativeAdHelper.showAd(XlabMean.convertGravity(2), 0, 0,NativeAdHelper.TYPE_TIMER);
        } else if (ad.equalsIgnoreCase("FeedNative")) {
            XlabHelper.onEventCustom("AD_02_FEED_NATIVE_TIMER_CALL");
            FeedAdHelper5.showAd(XlabMean.convertGravity(2), 0, 0,FeedAdHelper5.TYPE_TIMER);
        }
    }

    /**
     * 显示Reward
     *
     * @param ad 广告类型
     */
    private static void showRewardAd(final String ad) {
        if (ad.equalsIgnoreCase("Reward")) {
            XlabHelper.onEventCustom("AD_02_REWARD_TIMER_CALL");
            // isTimer "1" makes RewardVideoAdHelper.showAd apply its timer gate; the action passed
            // is null, so no reward callback is sent whatever isNeedCallBack holds.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("isTimer", "1");
                jsonObject.put("isNeedCallBack",mIsNeedCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String mJson = jsonObject.toString();
            ThreadUtils.runOnUiThreadDelayed(() -> {
                RewardVideoAdHelper.showAd(true,mJson,null);
            }, 5);
        }
    }
}
