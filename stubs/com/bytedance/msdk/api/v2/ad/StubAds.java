// Stand-in helper for the GroMore ad SDK stubs: simulated ad loading on the main looper.
package com.bytedance.msdk.api.v2.ad;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;

import java.util.function.Consumer;

public final class StubAds {
    private static final int LOAD_DELAY_MS = 100;
    private static final int ERROR_EMPTY_AD_UNIT_ID = 1;

    private StubAds() {
    }

    /** After a short delay, runs onSuccess for a non-empty ad unit ID, otherwise onFail. */
    public static void load(String adUnitId, Runnable onSuccess, Consumer<AdError> onFail) {
        Handler main = new Handler(Looper.getMainLooper());
        if (adUnitId == null || adUnitId.isEmpty()) {
            AdError error = new AdError(ERROR_EMPTY_AD_UNIT_ID, "Ad unit ID is empty");
            main.postDelayed(() -> onFail.accept(error), LOAD_DELAY_MS);
        } else {
            main.postDelayed(onSuccess, LOAD_DELAY_MS);
        }
    }
}
