/*
 * Loads and shows one full-screen ad through the GM mediation SDK. At each load, show and
 * readiness check it reads the stored int "use_interstitial_type" to pick the ad type: 0 uses a
 * GMInterstitialFullAd and any other value a GMFullVideoAd. A caller runs loadAd, waits for its
 * listener's onLoaded, then calls showAd, which does nothing unless isLoaded() is true. The
 * AtomicBoolean flag turns true only when the SDK reports the ad cached and false once it is
 * shown. Close and error callbacks call destroy, which drops both ad references, so another loadAd
 * is needed before the next show.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FullscreenVideoAd implements Ad {

    private static final String TAG = "InterstitialAd.";

    /**
     * Set only by the cached callbacks and cleared by the show callbacks; isLoaded() also requires
     * the matching SDK object to exist and report ready.
     */
    private final AtomicBoolean isLoaded = new AtomicBoolean();

    /**
     * Ad object for the full-video path, used when the stored type is non-zero; replaced on each
     * loadOldAd and set to null by destroy.
     */
    private GMFullVideoAd mTTAd;

    /**
     * Ad object for the interstitial-full path, used when the stored type is 0; replaced on each
     * loadNewAd and set to null by destroy.
     */
    private GMInterstitialFullAd mIFAd;

    /**
     * Static, so every instance shares the last type read. Each reader refreshes it from SPUtils
     * before use, and a type that changes between load and show makes isLoaded() check the object
     * that was never loaded and return false.
     */
    private static int isFullscreenVideoAd = 0;

    @Override
    public void loadAd(final Activity activity, final ViewGroup adContainer,
                       final String id, final AdLoadListener adLoadListener) {

        // Retries after 1000 ms on the UI thread, with no retry limit, until the SDK reports it is
        // initialised; the listener hears nothing until then.
        if (!AdSDK.isInit()) {
            ThreadUtils.runOnUiThreadDelayed(() -> loadAd(activity, adContainer, id, adLoadListener), 1000);
            return;
        }
        // A missing setting reads as 0, so the interstitial-full path is the default.
        isFullscreenVideoAd = SPUtils.getInt("use_interstitial_type", 0);
        if (isFullscreenVideoAd == 0) {
            LogUtils.d(TAG + "use new ad load");
            loadNewAd(activity, adContainer, id, adLoadListener);
        } else {
            LogUtils.d(TAG + "use old ad load");
            loadOldAd(activity, adContainer, id, adLoadListener);
        }

    }

    public void loadOldAd(final Activity activity, final ViewGroup adContainer,
                       final String id, final AdLoadListener adLoadListener) {

        // A fresh ad object replaces any previous one; the slot below carries the stored "oaid"
        // string as user id (empty when absent) and the orientation of the current screen.
        mTTAd = new GMFullVideoAd(activity, id);
        // 1 = vertical, 2 = horizontal
        int fullVideoOrientation = 1;
        if (!AdUtils.isPortrait()) {
            fullVideoOrientation = 2;
        }
        GMAdSlotFullVideo adSlotFullVideo = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setUserID(SPUtils.getString("oaid", ""))
                .setOrientation(fullVideoOrientation)
                .build();
        // Only onFullVideoCached marks the ad loaded and notifies the listener; onFullVideoAdLoad
        // just logs, so the caller waits for the media to be cached, not merely for the ad to be
        // returned.
        mTTAd.loadAd(adSlotFullVideo, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                LogUtils.e(TAG + "LoadFail adError: " + adError);
                // Errors reach the listener as the SDK message string only, and the loaded flag is
                // left as it was.
                if (adLoadListener != null)
                    adLoadListener.onError(adError.message);
            }

            @Override
            public void onFullVideoAdLoad() {
                LogUtils.d(TAG + "VideoAdLoad");
            }

            @Override
            public void onFullVideoCached() {
                LogUtils.d(TAG + "VideoCached");
                isLoaded.set(true);
                if (adLoadListener != null)
                    adLoadListener.onLoaded();
            }
        });
    }

    public void loadNewAd(final Activity activity, final ViewGroup adContainer,
                             final String id, final AdLoadListener adLoadListener) {

        // Same flow as loadOldAd but for the interstitial-full type; only onInterstitialFullCached
        // sets the flag and reports onLoaded.
        mIFAd = new GMInterstitialFullAd(activity, id);
        // 1 = vertical, 2 = horizontal
        int fullVideoOrientation = 1;
        if (!AdUtils.isPortrait()) {
            fullVideoOrientation = 2;
        }
        GMAdSlotInterstitialFull adSlotInterstitialFull = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setUserID(SPUtils.getString("oaid", ""))
                .setOrientation(fullVideoOrientation)
                .build();
        mIFAd.loadAd(adSlotInterstitialFull, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                LogUtils.e(TAG + "onInterstitialFullLoadFail adError: " + adError);
                if (adLoadListener != null)
                    adLoadListener.onError(adError.message);
            }

            @Override
            public void onInterstitialFullAdLoad() {
                LogUtils.d(TAG + "onInterstitialFullAdLoad");
            }

            @Override
            public void onInterstitialFullCached() {
                LogUtils.d(TAG + "onInterstitialFullCached");
                isLoaded.set(true);
                if (adLoadListener != null)
                    adLoadListener.onLoaded();
            }


        });
    }

    /**
     * The three bind methods have empty bodies here; listeners are attached only through showAd.
     */
    @Override
    public void bindLoadListener(Activity activity, AdLoadListener adLoadListener) {

    }

    @Override
    public void bindShowListener(Activity activity, AdShowListener adShowListener) {

    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener adShowListener) {

    }

    @Override
    public void showAd(Activity activity, ViewGroup adContainer, AdShowListener adShowListener) {

        // Delegates with an empty placement; the four-argument overload does not read the
        // placement.
        showAd(activity, adContainer,"", adShowListener);

    }

    @Override
    public void showAd(Activity activity, ViewGroup adContainer, String adPlacement, AdShowListener adShowListener) {

        // Returns silently, without calling the listener, when no ad is ready, so callers that
        // need to know must check isLoaded() first.
        if (!isLoaded()) {
            return;
        }
        // Re-reads the type so the show path matches the object isLoaded() just checked.
        isFullscreenVideoAd = SPUtils.getInt("use_interstitial_type", 0);
        if (isFullscreenVideoAd == 0) {
            showNewAd(activity, adContainer, adShowListener);
        } else {
            showOldAd(activity, adContainer, adShowListener);
        }

    }

    public void  showOldAd(Activity activity, ViewGroup adContainer, AdShowListener adShowListener) {

        // bindShowListener is empty, so the SDK listener below is the only route from playback
        // events to the caller.
        bindShowListener(activity, adShowListener);
        // The listener is set before showFullAd so the shown, closed and error events are caught.
        mTTAd.setFullVideoAdListener(new GMFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                LogUtils.d(TAG + "onFullVideoAdShow");
                // Clearing the flag on show stops a second showAd from replaying the same ad.
                isLoaded.set(false);
                if (adShowListener != null)
                    adShowListener.onShown();
                PromoSDK.onWatchAppAd();
            }

            @Override
            public void onFullVideoAdShowFail(AdError adError) {
                LogUtils.e(TAG + "onFullVideoAdShowFail adError: " + adError);
                // destroy runs before the caller hears the error, so inside onError isLoaded()
                // already returns false.
                destroy();
                if (adShowListener != null)
                    adShowListener.onError(adError.message);
            }

            @Override
            public void onFullVideoAdClick() {
                LogUtils.d(TAG + "onFullVideoAdClick");
            }

            @Override
            public void onFullVideoAdClosed() {
                LogUtils.d(TAG + "onFullVideoAdClosed");
                // After close both references are null; a caller that wants another ad must call
                // loadAd again, as HalfInterstitialAdHelper does after its reload delay.
                destroy();
                if (adShowListener != null)
                    adShowListener.onClose();
            }

            @Override
            public void onVideoComplete() {
                LogUtils.d(TAG + "onVideoComplete");
            }

            @Override
            public void onVideoError() {
                LogUtils.e(TAG + "onVideoError");
                // Playback errors carry no SDK message, so the caller gets an empty string.
                destroy();
                if (adShowListener != null)
                    adShowListener.onError("");
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.d(TAG + "onSkippedVideo");
            }

            // Reward verification only logs; no reward callback is sent to the caller.
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                LogUtils.d(TAG + "onRewardVerify");
            }
        });
        mTTAd.showFullAd(activity);

    }

    /**
     * Mirrors showOldAd for the interstitial-full object, with the same flag clearing, destroy
     * calls and listener order.
     */
    public void  showNewAd(Activity activity, ViewGroup adContainer, AdShowListener adShowListener) {

        bindShowListener(activity, adShowListener);
        mIFAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                LogUtils.d(TAG + "onInterstitialFullShow");
                isLoaded.set(false);
                if (adShowListener != null)
                    adShowListener.onShown();
                PromoSDK.onWatchAppAd();
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                LogUtils.e(TAG + "onInterstitialFullShowFail adError: " + adError);
                destroy();
                if (adShowListener != null)
                    adShowListener.onError(adError.message);
            }

            @Override
            public void onInterstitialFullClick() {
                LogUtils.d(TAG + "onInterstitialFullClick");
            }

            @Override
            public void onInterstitialFullClosed() {
                LogUtils.d(TAG + "onInterstitialFullClosed");
                destroy();
                if (adShowListener != null)
                    adShowListener.onClose();
            }

            @Override
            public void onVideoComplete() {
                LogUtils.d(TAG + "onVideoComplete");
            }

            @Override
            public void onVideoError() {
                LogUtils.e(TAG + "onVideoError");
                destroy();
                if (adShowListener != null)
                    adShowListener.onError("");
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.d(TAG + "onSkippedVideo");
            }


            @Override
            public void onAdOpened() {
                LogUtils.d(TAG + "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                LogUtils.d(TAG + "onAdLeftApplication");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                LogUtils.d(TAG + "rewardItem");
            }
        });
        mIFAd.showAd(activity);

    }

    @Override
    public void loadAndShowAd(final Activity activity, String s, final ViewGroup adContainer,
                              final AdLoadListener adLoadListener, final AdShowListener adShowListener) {

        // Wraps the caller's load listener so a successful load is forwarded and then shown at
        // once; a load error is only forwarded and nothing is shown.
        loadAd(activity, adContainer, s, new AdLoadListener() {
            @Override
            public void onLoaded() {
                if (adLoadListener != null) {
                    adLoadListener.onLoaded();
                }
                // Uses the three-argument showAd, which passes an empty placement.
                showAd(activity, adContainer, adShowListener);
            }

            @Override
            public void onError(String s) {
                if (adLoadListener != null) {
                    adLoadListener.onError(s);
                }
            }

            @Override
            public void onTimeout() {

            }
        });

    }

    @Override
    public boolean isLoaded() {
        // Readiness needs all three: the object for the current type exists, the SDK says it is
        // ready, and the cached flag is set. For example, after onFullVideoCached with type 1 it
        // returns true until onFullVideoAdShow clears the flag.
        isFullscreenVideoAd = SPUtils.getInt("use_interstitial_type", 0);
        if (isFullscreenVideoAd == 0) {
            return mIFAd != null && mIFAd.isReady() && isLoaded.get();
        } else {
            return mTTAd != null && mTTAd.isReady() && isLoaded.get();
        }
    }

    @Override
    public void destroy() {
        // Only drops references and leaves the shared flag as it is, yet isLoaded() still returns
        // false because both objects are now null.
        if (mTTAd != null) {
            mTTAd = null;
        }
        if (mIFAd != null) {
            mIFAd = null;
        }
    }

    public static void adEvent(String id) {
    }

}
