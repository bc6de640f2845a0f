/*
 * Tests HalfInterstitialAdHelper's dialog: the first show only loads, closing schedules a reload
 * about 3 s later, its interval refuses a quick reshow, and a show refused while an interstitial
 * is up appears once that closes.
 */
package com.gallavik.ad;

import static org.junit.Assert.*;

import android.app.Dialog;

import com.gallavik.AppTestBase;
import com.gallavik.backstage.jsondata.InterConfig;
import com.gallavik.utils.SPUtils;

import org.junit.Test;

public class HalfInterstitialAdHelperTest extends AppTestBase {

    /**
     * The unit ID the half-screen ad view names.
     */
    private static final String HALF_ID = "1";

    @Test
    public void showsAfterLoadCloseReloadsAndCooldownRefuses() {
        startGame();
        HalfInterstitialAdHelper.showAd(false);
        assertNull(shownDialog());
        idle(200);
        assertNull(shownDialog());
        // Only this second call, after the load, puts the ad on screen.
        HalfInterstitialAdHelper.showAd(false);
        Dialog dialog = shownDialog();
        assertNotNull(findAdView(dialog.getWindow().getDecorView(), HALF_ID));

        clearLogs();
        clickDialogButton(dialog, "close");
        idle(2900);
        // The reload logs between 2.9 s and 3.2 s after the close.
        assertFalse(logged("AD_06_HALFSCREEN_LOAD"));
        idle(300);
        assertTrue(logged("AD_06_HALFSCREEN_LOAD"));

        HalfInterstitialAdHelper.showAd(false);
        assertTrue(logged("AD_11_HALFSCREEN_EXE_FAIL,AD_PARA_MSG=intervalCD"));
        assertNull(shownDialog());
    }

    @Test
    public void waitsWhileInterstitialShowsThenShows() {
        startGame();
        SPUtils.put("ITL_CD", 0);
        HalfInterstitialAdHelper.loadAd();
        InterstitialAdHelper.loadAd();
        idle(200);
        InterstitialAdHelper.showAd(false);
        Dialog inter = shownDialog();
        assertTrue(InterConfig.getIsShowing());

        clearLogs();
        HalfInterstitialAdHelper.showAd(false);
        assertTrue(logged("AD_11_HALFSCREEN_EXE_FAIL,AD_PARA_MSG=otherAdShowing"));
        idle(2000);
        // The refused show waits: two seconds on, the interstitial is still on screen, and about a
        // second after its close the half-screen ad appears.
        assertSame(inter, shownDialog());

        clickDialogButton(inter, "close");
        idle(1100);
        Dialog half = shownDialog();
        assertNotNull(findAdView(half.getWindow().getDecorView(), HALF_ID));
        clickDialogButton(half, "close");
    }
}
