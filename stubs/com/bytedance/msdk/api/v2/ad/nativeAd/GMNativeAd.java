// Stand-in for the GroMore ad SDK's native express ad: its view is a plain coloured TextView.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

/**
 * Shows a local TextView instead of an ad fetched from a network. After posting to the main
 * looper, render reports success and then show, and never calls onRenderFail. The dislike callback
 * is stored but never run.
 */
public class GMNativeAd {
    private final TextView expressView;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private boolean destroyed;

    GMNativeAd(Context context, String adUnitId) {
        expressView = new TextView(context);
        expressView.setText("Ad " + adUnitId);
        expressView.setTextColor(Color.rgb(33, 33, 33));
        expressView.setBackgroundColor(Color.rgb(255, 224, 130));
        expressView.setGravity(Gravity.CENTER);
        expressView.setPadding(24, 24, 24, 24);
        expressView.setOnClickListener(v -> {
            if (!destroyed) {
                listener.onAdClick();
            }
        });
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressView() {
        return expressView;
    }

    /** Measures the view, then reports render success and show on the main looper. */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            expressView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            listener.onRenderSuccess(expressView.getMeasuredWidth(), expressView.getMeasuredHeight());
            if (!destroyed) {
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ViewGroup parent = (ViewGroup) expressView.getParent();
        if (parent != null) {
            parent.removeView(expressView);
        }
    }
}
