/*
 * Wraps one native express ad from the bytedance ad SDK behind the Ad interface. loadAd requests a
 * single ad and keeps it, and showAd binds listeners and starts rendering. The rendered view is
 * placed into the parent only in the render-success callback. The loaded flag together with the
 * held ad decides isLoaded; the flag clears when the ad is shown. A click or a dislike choice
 * destroys the ad and reports a close.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.gallavik.R;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAd implements Ad {
    private static final String TAG = "NativeAd";
    /**
     * Set on a successful load and cleared when the ad is shown, so isLoaded turns false after one
     * display.
     */
    private final AtomicBoolean isLoaded = new AtomicBoolean();
    private GMNativeAd mTTAd;
    /**
     * The container given to the latest showAd call; render success fills it and destroy empties
     * it.
     */
    private ViewGroup mParent;

    @Override
    public void loadAd(Activity activity, ViewGroup parent, String adUnitId, AdLoadListener adLoadListener) {
        // Until AdSDK reports init, the whole call retries on the UI thread every 1000 ms with the
        // same arguments, with no limit on attempts.
        if (!AdSDK.isInit()) {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                loadAd(activity, parent, adUnitId, adLoadListener);
            }, 1000L);
            return;
        }

        //1、创建原生广告的 nativeAd
        GMUnifiedNativeAd unifiedNativeAd = new GMUnifiedNativeAd(activity, adUnitId);
        //2、创建原生广告的加载参数 GMAdSlotNative
        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize(0, 320)
                .setAdCount(1)
                .build();
        //3、发起广告请求，加载广告结果回调
        unifiedNativeAd.loadAd(adSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                LogUtils.d(TAG + " onAdLoaded");
                // An empty result is reported as an error, so the caller is not left waiting.
                if (ads.isEmpty()) {
                    if (adLoadListener != null) {
                        adLoadListener.onError("no ad");
                    }
                    return;
                }
                // isLoaded() requires both this flag and a non-null mTTAd. Only the first ad is
                // kept because the slot requests a count of 1; an ad of an earlier load is
                // destroyed before it is replaced.
                isLoaded.set(true);
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                if (adLoadListener != null) {
                    adLoadListener.onLoaded();
                }
            }

            // A failed load passes the SDK message to onError and does not set the loaded flag.
            @Override
            public void onAdLoadedFail(AdError adError) {
                LogUtils.e(TAG + " onAdLoadedFial adError: " + adError);
                if (adLoadListener != null) {
                    adLoadListener.onError(adError.message);
                }
            }
        });

    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, AdShowListener adShowListener) {
        // When no ad is loaded, nothing is shown and no callback fires.
        if (!isLoaded()) {
            LogUtils.d(TAG + "is unloaded");
            return;
        }
        // The parent is stored before render() because onRenderSuccess reads it to insert the
        // view.
        this.mParent = parent;
        bindShowListener(activity, adShowListener);
        bindDislikeListener(activity, adShowListener);
        mTTAd.render();
    }

    @Override
    public void loadAndShowAd(Activity activity, String adUnitId, ViewGroup parent, AdLoadListener adLoadListener, AdShowListener adShowListener) {
        // Wraps the caller's listener: on load it reports onLoaded and then shows at once into the
        // same parent.
        loadAd(activity, parent, adUnitId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                if (adLoadListener != null) {
                    adLoadListener.onLoaded();
                }
                showAd(activity, parent, adShowListener);
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onError(String e) {
                if (adLoadListener != null) {
                    adLoadListener.onError(e);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // destroy nulls mTTAd without clearing the flag, so this null check is what makes a
        // destroyed ad count as unloaded.
        return mTTAd != null && isLoaded.get();
    }

    @Override
    public void bindShowListener(Activity activity, AdShowListener adShowListener) {
        mTTAd.setNativeAdListener(new GMNativeExpressAdListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.e(TAG + " onRenderFail msg: " + msg + ", code: " + code);
                if (adShowListener != null) {
                    adShowListener.onError(msg);
                }
            }

            @Override
            public void onRenderSuccess(float width, float height) {
                LogUtils.d(TAG + " onRenderSuccess");
                // The view is inserted only if the activity is still alive and both the parent and
                // the express view exist; otherwise render success does nothing.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (mParent != null && mTTAd.getExpressView() != null) {
                        // The express view goes into the fl_ad_container of a wrapper from
                        // AdUtils.getNativeView, centered at wrap-content size on a white
                        // background. The wrapper then replaces everything in the parent.
                        View inflate = AdUtils.getNativeView(TAG, activity, mParent, adShowListener);
                        LogUtils.d(TAG + "inflate=" + inflate);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        inflate.setLayoutParams(layoutParams);
                        mTTAd.getExpressView().setBackgroundColor(Color.WHITE);
                        FrameLayout flAdContainer = inflate.findViewById(R.id.fl_ad_container);
                        flAdContainer.addView(mTTAd.getExpressView());
                        mParent.removeAllViews();
                        mParent.addView(inflate);
                    }
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.d(TAG + " onAdShow");
                // Showing consumes the ad: the flag clears here, so a later showAd returns early
                // until a new load.
                isLoaded.set(false);
                if (adShowListener != null) {
                    adShowListener.onShown();
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.d(TAG + " onAdClick");
                // A click destroys the ad, emptying the parent, and reports it to the caller as a
                // close.
                destroy();
                if (adShowListener != null) {
                    adShowListener.onClose();
                }
            }
        });
    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener adShowListener) {
        mTTAd.setDislikeCallback(activity, new GMDislikeCallback() {
            @Override
            public void onShow() {
                LogUtils.d(TAG + " onShow");
            }

            @Override
            public void onSelected(int position, String value) {
                LogUtils.d(TAG + " onSelected");
                // Picking a dislike reason removes the ad the same way a click does; cancel and
                // refuse only log.
                destroy();
                if (adShowListener != null) {
                    adShowListener.onClose();
                }
            }

            @Override
            public void onCancel() {
                LogUtils.d(TAG + " onCancel");
            }

            @Override
            public void onRefuse() {
                LogUtils.d(TAG + " onRefuse");
            }
        });
    }

    @Override
    public void destroy() {
        // Empties the parent and releases the SDK ad; both steps check for null, so a second call
        // does nothing.
        if (mParent != null) {
            mParent.removeAllViews();
        }
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener adLoadListener) {
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, String adUnitId, AdShowListener adShowListener) {
    }
}
