/*
 * Application entry point that keeps the application context for the library's static helpers. It
 * then, in this order, registers the activity tracker, sets up Config, starts the ad SDK and
 * restarts the timers kept in preferences.
 */
package com.gallavik;

import android.app.Application;
import android.content.Context;

import com.gallavik.ad.AdSDK;
import com.gallavik.ad.TimerAdTips;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The library's Application: it starts the config, the ad SDK and the stored timers.
 */
public class Xlab extends Application {
    private static final String TAG = "Xlab.";
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: SPUtils, and through it Config's static fields, read this context.
        mContext = getApplicationContext();
        ActivityLifecycleTracker.register(this);
        Config.initConfig(this);
        Config.init();
        // AdSDK.init reads its app ID through Config.getId, so Config is set up first.
        AdSDK.init(this);
        startTimers();
    }

    /**
     * Each element of the stored "timer_config" JSON array goes to TimerAdTips.start. If an
     * element is not an object, the loop stops and any timers before it stay started.
     */
    private static void startTimers() {
        String timers = SPUtils.getString("timer_config");
        if (timers.equals("")) {
            return;
        }
        try {
            JSONArray array = new JSONArray(timers);
            for (int i = 0; i < array.length(); i++) {
                TimerAdTips.start(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            LogUtils.e(TAG + "timer_config error,e=" + e);
        }
    }
}
