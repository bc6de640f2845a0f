/*
 * Callbacks while an ad is on screen: shown, closed, reward granted, or error with a message.
 */
package com.gallavik.ad;

public interface AdShowListener {

    void onShown();

    void onClose();

    void onRewarded();

    void onError(String e);
}
