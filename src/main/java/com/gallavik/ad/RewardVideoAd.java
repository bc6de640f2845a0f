/*
 * Wraps one SDK full-screen video per load. loadAd waits until the SDK config is ready, then
 * reports success only once the video is cached. showAd checks readiness, binds the show listener
 * and starts playback. Close, show failure and video error all drop the SDK object, so each show
 * needs a fresh loadAd. isLoaded combines the cached flag with the SDK's own readiness.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reward video ad over the SDK's full-screen video: onRewarded when the reward is verified,
 * onClose when the ad closes.
 */
public class RewardVideoAd implements Ad {

    private static final String TAG = "RewardVideoAd.";

    /**
     * Set when the video is cached and cleared when it shows, so one load allows at most one show.
     */
    private final AtomicBoolean isLoaded = new AtomicBoolean();

    /**
     * Replaced by every loadAd and set to null by destroy. showAd reaches it only after isLoaded
     * has confirmed it is non-null.
     */
    private GMFullVideoAd mTTAd;

    @Override
    public void loadAd(final Activity activity, final ViewGroup adContainer,
                       final String id, final AdLoadListener adLoadListener) {
        // Until the SDK config has loaded, the call repeats every second with the same arguments
        // and no limit. The listener hears nothing while it waits.
        if (!AdSDK.isInit()) {
            ThreadUtils.runOnUiThreadDelayed(() -> loadAd(activity, adContainer, id, adLoadListener), 1000);
            return;
        }
        mTTAd = new GMFullVideoAd(activity, id);
        // 1 = vertical, 2 = horizontal
        int orientation = AdUtils.isPortrait() ? 1 : 2;
        // The user ID is the stored "oaid", or empty if unset. The orientation follows
        // AS_ORIENTATION.
        GMAdSlotFullVideo adSlotFullVideo = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setUserID(SPUtils.getString("oaid", ""))
                .setOrientation(orientation)
                .build();
        // Only onFullVideoCached reports success, so listeners wait for the video itself and not
        // just the ad response.
        mTTAd.loadAd(adSlotFullVideo, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                LogUtils.e(TAG + "LoadFail adError: " + adError);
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

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener adLoadListener) {

    }

    @Override
    public void bindShowListener(Activity activity, AdShowListener adShowListener) {
        // Set again on every show, so only the listener of the latest show receives callbacks.
        mTTAd.setFullVideoAdListener(new GMFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                LogUtils.d(TAG + "onFullVideoAdShow");
                // Cleared as soon as the video appears, so isLoaded turns false and a second show
                // without a reload reports "unLoad".
                isLoaded.set(false);
                if (adShowListener != null)
                    adShowListener.onShown();
                PromoSDK.onWatchAppAd();
            }

            @Override
            public void onFullVideoAdShowFail(AdError adError) {
                LogUtils.e(TAG + "onFullVideoAdShowFail adError: " + adError);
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
                // The reference is dropped before the caller's onClose, so a reload started from
                // onClose builds a new GMFullVideoAd.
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
            public void onRewardVerify(RewardItem rewardItem) {
                LogUtils.d(TAG + "onRewardVerify " + rewardItem.rewardVerify());
                // Only a verified reward reaches onRewarded; an unverified one is logged only.
                if (rewardItem.rewardVerify() && adShowListener != null)
                    adShowListener.onRewarded();
            }
        });
    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener adShowListener) {

    }

    @Override
    public void showAd(Activity activity, ViewGroup adContainer, AdShowListener adShowListener) {
        // The placement is empty; it is only passed through to the four-argument showAd.
        showAd(activity, adContainer, "", adShowListener);
    }

    @Override
    public void showAd(Activity activity, ViewGroup adContainer, String adPlacement, AdShowListener adShowListener) {
        // RewardVideoAdHelper reloads once on "unLoad".
        if (!isLoaded()) {
            if (adShowListener != null)
                adShowListener.onError("unLoad");
            return;
        }
        // The listener binds at show time, not load time, so the one passed here replaces any
        // earlier one.
        bindShowListener(activity, adShowListener);
        mTTAd.showFullAd(activity);
    }

    @Override
    public void loadAndShowAd(final Activity activity, String s, final ViewGroup adContainer,
                              final AdLoadListener adLoadListener, final AdShowListener adShowListener) {
        // A load error is passed on and a timeout is ignored. Show-side errors, such as "unLoad",
        // go only to adShowListener.
        loadAd(activity, adContainer, s, new AdLoadListener() {
            @Override
            public void onLoaded() {
                if (adLoadListener != null) {
                    adLoadListener.onLoaded();
                }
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
        // All three must hold: an SDK object exists, the SDK says it is ready, and the cached flag
        // has not been cleared by a show.
        return mTTAd != null && mTTAd.isReady() && isLoaded.get();
    }

    @Override
    public void destroy() {
        // Only the reference is dropped; a shown video keeps its own listener until it closes.
        mTTAd = null;
    }
}
