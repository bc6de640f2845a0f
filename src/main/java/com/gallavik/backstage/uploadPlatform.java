/*
 * Forwards an ad event with its step and message to XlabHelper's event log.
 */
package com.gallavik.backstage;

import com.gallavik.XlabHelper;

public class uploadPlatform {

    public static void uploadAdData(String event, String step, String message) {
        XlabHelper.onEventCustom(event, step, message);
    }
}
