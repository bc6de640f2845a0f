// Stand-in for the GroMore ad SDK's native ad loader: loads GMNativeAd objects for one ad unit.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.StubAds;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes no network request: after a short delay it returns exactly the slot's ad count of local
 * placeholder ads.
 */
public class GMUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        StubAds.load(adUnitId, () -> {
            List<GMNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new GMNativeAd(context, adUnitId));
            }
            callback.onAdLoaded(ads);
        }, callback::onAdLoadedFail);
    }
}
