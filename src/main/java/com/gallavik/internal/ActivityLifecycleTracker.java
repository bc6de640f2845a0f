/*
 * Lifecycle callbacks of the whole app on one static instance. Resume sets the current activity,
 * destroy of that same activity clears it, and start and stop move a counter that
 * AppUtils.isInBackground reads.
 */
package com.gallavik.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity last resumed and not yet destroyed, and how many activities are started.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until register runs; until then the getters return null and 0.
     */
    private static ActivityLifecycleTracker mTracker;
    private Activity mCurrentActivity;
    private int mStartedCount;

    public static void register(Application application) {
        mTracker = new ActivityLifecycleTracker();
        application.registerActivityLifecycleCallbacks(mTracker);
    }

    public static Activity getCurrentActivity() {
        return mTracker == null ? null : mTracker.mCurrentActivity;
    }

    public static int getStartedCount() {
        return mTracker == null ? 0 : mTracker.mStartedCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When activity A opens B, B starts before A stops, so the count goes 1, 2, 1 and only
        // reaches 0 when nothing is visible.
        mStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the current one, so destroying a background
        // activity keeps the resumed one.
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }
}
