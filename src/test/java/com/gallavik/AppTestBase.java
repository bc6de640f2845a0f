package com.gallavik;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does and drives its main looper. Each test class runs in its own JVM
 * (see the pom), since the library keeps its ad state in static fields.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The launcher activity that the PackageManager resolves: the game activity. */
    protected static Activity startGame() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper's tasks due within ms, advancing the clock. */
    protected static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Whether a log line of the library holds text. */
    protected static boolean logged(String text) {
        return ShadowLog.getLogsForTag("Xlab").stream().anyMatch(item -> item.msg.contains(text));
    }

    protected static void clearLogs() {
        ShadowLog.clear();
    }

    /** The stand-in's ad view naming the unit ID, or null. */
    protected static TextView findAdView(View root, String adUnitId) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals("Ad " + adUnitId)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findAdView(((ViewGroup) root).getChildAt(i), adUnitId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The full-screen ad dialog on screen, or null. */
    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks a stand-in dialog's button by its tag ("close", "finish"). */
    protected static void clickDialogButton(Dialog dialog, String tag) {
        dialog.getWindow().getDecorView().findViewWithTag(tag).performClick();
        idle(0);
    }
}
