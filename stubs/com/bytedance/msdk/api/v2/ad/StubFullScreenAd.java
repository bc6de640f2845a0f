// Stand-in helper for the GroMore ad SDK's full-screen ads: loading, readiness and a dialog
// shown in place of the ad.
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;

import java.util.function.Consumer;

public abstract class StubFullScreenAd {
    private static final int ERROR_NOT_READY = 2;

    private final String adUnitId;
    private boolean ready;

    protected StubFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isReady() {
        return ready;
    }

    /** Loads the ad; on success the ad becomes ready just before onCached runs. */
    protected void load(Runnable onLoad, Runnable onCached, Consumer<AdError> onFail) {
        StubAds.load(adUnitId, () -> {
            onLoad.run();
            ready = true;
            onCached.run();
        }, onFail);
    }

    /**
     * Shows the ad as a full-screen dialog, or reports onFail when not ready. A non-null
     * onFinish adds a "Finish video" button that runs it and then closes the ad.
     */
    protected void show(Activity activity, Consumer<AdError> onFail, Runnable onShow,
                        Runnable onClosed, Runnable onFinish) {
        if (!ready) {
            onFail.accept(new AdError(ERROR_NOT_READY, "Ad " + adUnitId + " is not ready"));
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Color.rgb(32, 32, 32));
        TextView text = new TextView(activity);
        text.setText("Ad " + adUnitId);
        text.setTextColor(Color.WHITE);
        content.addView(text);
        Runnable close = () -> {
            dialog.dismiss();
            onClosed.run();
        };
        if (onFinish != null) {
            content.addView(button(activity, "Finish video", "finish", () -> {
                onFinish.run();
                close.run();
            }));
        }
        content.addView(button(activity, "Close", "close", close));
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.show();
        ready = false;
        onShow.run();
    }

    private static Button button(Context context, String text, String tag, Runnable onClick) {
        Button button = new Button(context);
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(v -> onClick.run());
        return button;
    }
}
