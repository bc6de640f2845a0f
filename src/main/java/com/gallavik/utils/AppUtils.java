/*
 * App facts for the ad code. Channel names are read through Config.getId. The game activity is
 * taken to be the launcher activity, and its declared orientation is read from the manifest. The
 * live orientation comes from the current configuration, and the background state comes from
 * ActivityLifecycleTracker's started count.
 */
package com.gallavik.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.gallavik.Config;
import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;

public class AppUtils {

    public static String getChannel() {
        return Config.getId("AS_CHANNEL");
    }

    public static String getPromoChannel() {
        return Config.getId("AS_PROMO_CHANNEL");
    }

    public static String getAdChannel() {
        return Config.getId("AS_AD_CHANNEL");
    }

    /**
     * The game activity is the package's launcher activity.
     */
    public static String getUnityActivityName() {
        Context context = Xlab.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launcher intent or component this returns "", so isGameActivity is then false
        // for every activity.
        if (intent == null || intent.getComponent() == null) {
            return "";
        }
        return intent.getComponent().getClassName();
    }

    public static int getUnityActivityScreenOrientation() {
        Context context = Xlab.getContext();
        try {
            // Reads the launcher activity's manifest screenOrientation. A lookup failure, as with
            // an empty name, gives SCREEN_ORIENTATION_UNSPECIFIED.
            ActivityInfo info = context.getPackageManager().getActivityInfo(
                    new ComponentName(context, getUnityActivityName()), 0);
            return info.screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("getUnityActivityScreenOrientation error,e=" + e);
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    public static boolean getIsPortrait(Context context) {
        // Reads the current configuration rather than the manifest, so the result follows
        // rotation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isInBackground() {
        // True when no activity is started, which also holds before the tracker is registered.
        return ActivityLifecycleTracker.getStartedCount() == 0;
    }
}
