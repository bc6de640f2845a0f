/*
 * Outcome callbacks of one ad load: success, error with a message, or timeout.
 */
package com.gallavik.ad;

public interface AdLoadListener {

    void onLoaded();

    void onError(String e);

    void onTimeout();
}
