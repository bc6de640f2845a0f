package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad of the ad SDK: load it, then show it in a container or full screen.
 */
public interface Ad {

    void loadAd(Activity activity, ViewGroup parent, String adUnitId, AdLoadListener adLoadListener);

    void showAd(Activity activity, ViewGroup parent, AdShowListener adShowListener);

    void showAd(Activity activity, ViewGroup parent, String adPlacement, AdShowListener adShowListener);

    void loadAndShowAd(Activity activity, String adUnitId, ViewGroup parent, AdLoadListener adLoadListener, AdShowListener adShowListener);

    boolean isLoaded();

    void bindLoadListener(Activity activity, AdLoadListener adLoadListener);

    void bindShowListener(Activity activity, AdShowListener adShowListener);

    void bindDislikeListener(Activity activity, AdShowListener adShowListener);

    void destroy();
}
