/*
 * Tests the timers that run ads on a period. Each test picks an application subclass that writes a
 * timer_config JSON array into the "xlab" preferences, before Xlab.onCreate starts the timers. The
 * tests then wait in real time for each timer's log line. They check: a banner timer, an eye-rest
 * AlertDialog tip whose positive button asks for Native and Inter ads, the default ads for an
 * "ad1" of "game", and timers that never start. They also check that inGame-scope ticks fail until
 * XlabHelper.inGameScene is true.
 */
package com.gallavik.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.gallavik.AppTestBase;
import com.gallavik.Xlab;
import com.gallavik.XlabHelper;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Timers never stop: each test has its own timer numbers, and looks only at its own timers' events. */
public class TimerAdTipsTest extends AppTestBase {

    /** Stores timer_config before Xlab.onCreate starts the timers. */
    public abstract static class TimerApp extends Xlab {
        abstract String timers();

        @Override
        public void onCreate() {
            // commit writes the preference synchronously, so the value is already stored when
            // super.onCreate reads timer_config.
            getSharedPreferences("xlab", MODE_PRIVATE).edit().putString("timer_config", timers()).commit();
            super.onCreate();
        }
    }

    public static class JobApp extends TimerApp {
        String timers() {
            // Timer 1 shows a Banner every 2 seconds. Timer 2, every 3 seconds, shows the eye tip
            // for Native and Inter; it has no scope, and its log line reports scope:all.
            return "[{\"num\": \"1\", \"time\": \"2\", \"ad\": \"Banner\", \"scope\": \"all\"},"
                    + " {\"num\": \"2\", \"time\": \"3\", \"ui\": \"eye\", \"ad\": \"Native,Inter\"}]";
        }
    }

    public static class GameApp extends TimerApp {
        String timers() {
            // This timer only names "game" under ad1, and its log line shows the eye tip with the
            // Native,Inter ads.
            return "[{\"num\": \"3\", \"time\": \"2\", \"ad1\": \"game\"}]";
        }
    }

    public static class RulesApp extends TimerApp {
        String timers() {
            // the time-0 timer must leave number 5 free for the in-game one
            return "[{\"num\": \"5\", \"time\": \"0\", \"ad\": \"none\"}, {\"num\": \"9\", \"time\": \"1\", \"ad\": \"none\"},"
                    + " {\"num\": \"5\", \"time\": \"1\", \"scope\": \"inGame\", \"ad\": \"none\"}]";
        }
    }

    @Test
    @Config(application = JobApp.class)
    public void storedTimersShowTheBannerThenTheEyeTipWhoseButtonShowsTheirAds() throws Exception {
        Activity game = startGame();
        clearLogs();
        // A period of 2 waits at most 3 seconds for this tick.
        awaitLogged("AD_TIME,ui:,ad:Banner,time:2,scope:all=Call success", 2);
        idle(500);
        assertNotNull(findAdView(game.getWindow().getDecorView(), "102312705"));

        awaitLogged("AD_TIME,ui:eye,ad:Native,Inter,time:3,scope:all=Call success", 3);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
        assertNotNull(findAdView(game.getWindow().getDecorView(), "102312903"));
        // The tip's Inter request leaves an interstitial loaded rather than a dialog shown, which
        // is what the assertion checks.
        assertTrue(InterstitialAdHelper.isAdLoaded());
    }

    @Test
    @Config(application = GameApp.class)
    public void gameAd1ShowsTheEyeTipWithTheDefaultAds() throws Exception {
        // ads off: the tip's button then only records what it asks for
        SPUtils.put("can_show_ad", "0");
        startGame();
        clearLogs();
        awaitLogged("AD_TIME,ui:eye,ad:Native,Inter,time:2,scope:all=Call success", 2);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您已经玩了一段时间了，休息一下眼睛吧。", shadowOf(tip).getMessage().toString());

        clearLogs();
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(logged("AD_02_NATIVE_TIMER_CALL"));
        assertTrue(logged("AD_02_FULLSCREEN_TIMER_CALL"));
    }

    @Test
    @Config(application = RulesApp.class)
    public void badTimersDoNotStartAndInGameTicksWaitForTheGameScene() throws Exception {
        // Cleared before startGame so the first inGame ticks fail with isCanShow=false.
        XlabHelper.inGameScene.set(false);
        startGame();
        String tick = "AD_TIME,ui:,ad:none,time:1,scope:inGame=";
        awaitLogged(tick + "Call fail,isCanShow=false", 1);
        // Neither the time-0 timer nor the number-9 timer ever logs a tick; only the second
        // number-5 timer runs.
        assertFalse(logged("ad:none,time:0"));
        assertFalse(logged("ad:none,time:1,scope:all"));

        XlabHelper.inGameScene.set(true);
        clearLogs();
        awaitLogged(tick + "Call success", 1);
        // inGameScene is a static flag, so it is reset here and later tests do not start inside a
        // game scene.
        XlabHelper.inGameScene.set(false);
    }

    /** Sleeps real time, running the ticks on the main looper, until a log line holds text; a second of margin past the period. */
    private static void awaitLogged(String text, int periodSeconds) throws InterruptedException {
        // The deadline is the period plus one second; for example, a period of 3 waits until 4000
        // ms from now.
        long end = System.currentTimeMillis() + periodSeconds * 1000L + 1000;
        while (!logged(text) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            // idle(0) runs whatever the timers have posted to the main looper, so their log lines
            // can appear between sleeps.
            idle(0);
        }
        assertTrue(text, logged(text));
    }
}
