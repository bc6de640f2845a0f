package com.gallavik.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.gallavik.utils.LogUtils;

/**
 * Feed native ad: a native express ad whose frame colour follows its type.
 */
public class FeedAd extends NativeAd {
    private static final String TAG = "FeedAd";
    private int mType = 5;

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, String paras, AdShowListener adShowListener) {
        LogUtils.d(TAG + " showAd,type=" + mType + ",paras=" + paras);
        parent.setBackgroundColor(getTypeColor());
        showAd(activity, parent, adShowListener);
    }

    /**
     * 5 black, 1 pink, 0 yellow (FeedAdHelper5's styles), 4 the feed banner's teal.
     */
    private int getTypeColor() {
        switch (mType) {
            case 0:
                return Color.rgb(0xFF, 0xEB, 0x3B);
            case 1:
                return Color.rgb(0xF4, 0x8F, 0xB1);
            case 4:
                return Color.rgb(0x00, 0x96, 0x88);
            default:
                return Color.rgb(0x21, 0x21, 0x21);
        }
    }
}
