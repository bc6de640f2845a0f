/*
 * Builds the rest-your-eyes and pause dialogs on the current activity. Out channels get English
 * text and other channels Chinese. The dialog's only button passes each name in the comma list to
 * TimerAdTips.showAd.
 */
package com.gallavik.ui.game;

import android.app.Activity;
import android.app.AlertDialog;

import com.gallavik.ad.AdUtils;
import com.gallavik.ad.TimerAdTips;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;

/**
 * Tip dialogs of the timers; their button shows the timer's ads.
 */
public class TipsMean {
    private static final String TAG = "TipsMean.";

    public static void ShowEyeTips(String ads) {
        if (AdUtils.isOutChannel()) {
            showTips("Tips", "You have played for a while. Rest your eyes.", "OK", ads);
        } else {
            showTips("温馨提示", "您已经玩了一段时间了，休息一下眼睛吧。", "好的", ads);
        }
    }

    public static void ShowPauseTips(String ads) {
        if (AdUtils.isOutChannel()) {
            showTips("Pause", "The game is paused.", "Continue the game.", ads);
        } else {
            showTips("游戏暂停", "游戏已暂停。", "继续游戏。", ads);
        }
    }

    private static void showTips(String title, String message, String button, String ads) {
        // With no current activity the tip is dropped, with no retry.
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.d(TAG + "currentActivity is null");
            return;
        }
        new AlertDialog.Builder(currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, (dialog, which) -> {
                    // "a,b" calls showAd("a") then showAd("b"), in that order. An empty string
                    // passes one empty name.
                    for (String ad : ads.split(",")) {
                        TimerAdTips.showAd(ad);
                    }
                }).show();
    }
}
