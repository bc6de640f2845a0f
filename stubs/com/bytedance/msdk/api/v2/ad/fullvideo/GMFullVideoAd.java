// Stand-in for the GroMore ad SDK's full-screen video ad: shown as a dialog with
// "Finish video" and "Close" buttons.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.StubFullScreenAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

/**
 * Loads nothing from an ad network: after a short delay it becomes ready. It then shows a plain
 * dialog rather than a video. Completion and reward are reported only when Finish video is tapped.
 */
public class GMFullVideoAd extends StubFullScreenAd {
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        load(callback::onFullVideoAdLoad, callback::onFullVideoCached, callback::onFullVideoLoadFail);
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity activity) {
        GMFullVideoAdListener l = listener;
        show(activity, l::onFullVideoAdShowFail, l::onFullVideoAdShow, l::onFullVideoAdClosed, () -> {
            l.onVideoComplete();
            l.onRewardVerify(new RewardItem(true));
        });
    }
}
