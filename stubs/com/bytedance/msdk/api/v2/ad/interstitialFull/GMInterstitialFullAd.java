// Stand-in for the GroMore ad SDK's full-screen interstitial ad: shown as a dialog with a
// "Close" button.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.StubFullScreenAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

/**
 * Loads nothing from an ad network: it becomes ready after a short delay. It then shows a plain
 * dialog with only a Close button rather than the SDK's own ad screen.
 */
public class GMInterstitialFullAd extends StubFullScreenAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        load(callback::onInterstitialFullAdLoad, callback::onInterstitialFullCached,
                callback::onInterstitialFullLoadFail);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        GMInterstitialFullAdListener l = listener;
        show(activity, l::onInterstitialFullShowFail, l::onInterstitialFullShow,
                l::onInterstitialFullClosed, null);
    }
}
