/*
 * Tests the interstitial helper inside a started game, with its cooldown and game-time rules set
 * through SPUtils before each show. A first showAd with nothing loaded only starts a load, and a
 * second showAd after idling opens the dialog that holds the ad view. Closing the dialog clears
 * the InterConfig showing flag, and a reload follows about three seconds later. Later shows are
 * refused, with a logged reason, during the ITL_CD cooldown or while a reward video or another
 * interstitial is on screen.
 */
package com.gallavik.ad;

import static org.junit.Assert.*;

import android.app.Dialog;

import com.gallavik.AppTestBase;
import com.gallavik.Constants;
import com.gallavik.backstage.jsondata.InterConfig;
import com.gallavik.utils.SPUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdHelperTest extends AppTestBase {

    private static final String INTER_ID = "102312704";
    private static final String TIMER = " {\"isTimer\":\"1\"}";

    /**
     * The order matters: the first call only loads, so no dialog appears even after 200 ms of
     * idling, and only the second call finds the loaded ad and shows it.
     */
    private static Dialog loadThenShow() {
        InterstitialAdHelper.showAd(false);
        assertNull(shownDialog());
        idle(200);
        assertNull(shownDialog());
        InterstitialAdHelper.showAd(false);
        Dialog dialog = shownDialog();
        assertNotNull(findAdView(dialog.getWindow().getDecorView(), INTER_ID));
        return dialog;
    }

    @Test
    public void newKindShowsAfterLoadCloseReloadsAndCooldownRefuses() {
        startGame();
        SPUtils.put("ITL_CD", 0);
        Dialog dialog = loadThenShow();
        // The default interstitial has no view tagged "finish"; the full-screen video kind in the
        // next test does, which is how the two kinds are told apart.
        assertNull(dialog.getWindow().getDecorView().findViewWithTag("finish"));
        assertTrue(InterConfig.getIsShowing());

        clearLogs();
        clickDialogButton(dialog, "close");
        assertFalse(InterConfig.getIsShowing());
        // The reload after a close falls between 2900 and 3200 ms: the load is not logged at 2900
        // ms but is logged 300 ms later.
        idle(2900);
        assertFalse(logged("AD_06_FULLSCREEN_LOAD"));
        idle(300);
        assertTrue(logged("AD_06_FULLSCREEN_LOAD"));

        // A 30 cooldown right after a show refuses the next call with the intervalCD reason, and
        // no dialog opens.
        SPUtils.put("ITL_CD", 30);
        InterstitialAdHelper.showAd(false);
        assertTrue(logged("AD_11_FULLSCREEN_EXE_FAIL,AD_PARA_MSG=intervalCD"));
        assertNull(shownDialog());

        // a refused show ends the show in progress for a caller that waits on the flag
        SPUtils.put(Constants.PREF_CAN_SHOW_AD, "0");
        InterstitialAdHelper.showAd(false);
        assertEquals(3, InterstitialAdHelper.adCallBackFlag);
    }

    @Test
    public void oldKindIsFullScreenVideo() {
        startGame();
        SPUtils.put("ITL_CD", 0);
        // Setting use_interstitial_type to 1 switches to the full-screen video kind, whose dialog
        // carries a "finish" button.
        SPUtils.put("use_interstitial_type", 1);
        Dialog dialog = loadThenShow();
        assertNotNull(dialog.getWindow().getDecorView().findViewWithTag("finish"));
        clickDialogButton(dialog, "close");
        assertFalse(InterConfig.getIsShowing());
    }

    @Test
    public void timerShowIsRefusedWhileRewardOrInterstitialShows() {
        startGame();
        SPUtils.put("ITL_CD", 0);
        // The interstitial is loaded before the reward video shows, so the timer refusal below can
        // only come from the reward being on screen.
        InterstitialAdHelper.loadAd();
        List<Boolean> rewards = new ArrayList<>();
        RewardVideoAdHelper.showAd(rewards::add);
        idle(200);
        Dialog reward = shownDialog();

        clearLogs();
        InterstitialAdHelper.showAd(true, TIMER, InterstitialAdHelper.TYPE_TIMER, "", "");
        assertTrue(logged("AD_11_FULLSCREEN_EXE_FAIL,AD_PARA_MSG=Reward showing"));
        assertSame(reward, shownDialog());

        clickDialogButton(reward, "close");
        InterstitialAdHelper.showAd(true, TIMER, InterstitialAdHelper.TYPE_TIMER, "", "");
        Dialog inter = shownDialog();
        assertNotNull(findAdView(inter.getWindow().getDecorView(), INTER_ID));

        clearLogs();
        InterstitialAdHelper.showAd(true, TIMER, InterstitialAdHelper.TYPE_TIMER, "", "");
        // With the interstitial already showing, a further timer show is refused with the
        // "showing" reason rather than stacking a second dialog.
        assertTrue(logged("AD_11_FULLSCREEN_EXE_FAIL,AD_PARA_MSG=showing"));
        clickDialogButton(inter, "close");
    }
}
