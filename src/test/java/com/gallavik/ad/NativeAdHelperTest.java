/*
 * Tests the native ad helper: a show places the ad inside an fl_ad_container, whose frame sits in
 * a container added to the activity's content view. Pressing the frame's tv_close removes the ad,
 * leaves the container empty, and starts a reload about three seconds later. The NTV_CD cooldown
 * refuses early shows. In landscape a showing native hides the banner until the native is closed.
 * When no show callback arrives, a fallback marks the native as showing after 1500 ms. A showing
 * flag older than AdConfig.showingTime is cleared by the next show.
 */
package com.gallavik.ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gallavik.AppTestBase;
import com.gallavik.R;
import com.gallavik.XlabMean;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.NativeConfig;
import com.gallavik.utils.SPUtils;

import org.junit.Test;

public class NativeAdHelperTest extends AppTestBase {

    private static final String NATIVE_ID = "102312903";

    @Test
    public void showsFrameInContentCloseReloadsAndCooldownRefuses() {
        Activity game = startGame();
        SPUtils.put("NTV_CD", 0);
        // The 2000 ms idle covers both the load and the render that this first call starts.
        NativeAdHelper.showAd(XlabMean.convertGravity(3), 0, 0);
        idle(2000);
        View ad = findAdView(game.getWindow().getDecorView(), NATIVE_ID);
        assertNotNull(ad);
        // The view chain checked here is: ad view, fl_ad_container, frame, container, then the
        // activity's android.R.id.content.
        assertEquals(R.id.fl_ad_container, ((View) ad.getParent()).getId());
        View frame = (View) ad.getParent().getParent();
        ViewGroup container = (ViewGroup) frame.getParent();
        assertEquals(game.findViewById(android.R.id.content), container.getParent());

        clearLogs();
        frame.findViewById(R.id.tv_close).performClick();
        assertNull(findAdView(game.getWindow().getDecorView(), NATIVE_ID));
        // Closing removes the frame but keeps its container attached, now with no children.
        assertEquals(0, container.getChildCount());
        idle(2900);
        assertFalse(logged("AD_06_NATIVE_LOAD"));
        idle(300);
        assertTrue(logged("AD_06_NATIVE_LOAD"));

        SPUtils.put("NTV_CD", 30);
        NativeAdHelper.showAd(XlabMean.convertGravity(3), 0, 0);
        assertTrue(logged("AD_11_NATIVE_EXE_FAIL,AD_PARA_MSG=intervalCD"));
    }

    @Test
    public void landscapeBannerIsGoneWhileNativeShows() {
        Activity game = startGame();
        SPUtils.put("AS_ORIENTATION", "orientation_landscape");
        SPUtils.put("NTV_CD", 0);
        BannerAdHelper.showAd(XlabMean.convertGravity(3));
        idle(500);
        // The banner wrapper is the third parent up from the banner's ad view; its visibility is
        // what the native show switches.
        View banner = (View) findAdView(game.getWindow().getDecorView(), "102312705").getParent().getParent().getParent();
        assertEquals(View.VISIBLE, banner.getVisibility());

        NativeAdHelper.showAd(XlabMean.convertGravity(2), 0, 0);
        idle(2000);
        // With AS_ORIENTATION set to landscape, the native show sets the banner to GONE, and its
        // close sets it back to VISIBLE.
        assertEquals(View.GONE, banner.getVisibility());
        View nativeAd = findAdView(game.getWindow().getDecorView(), NATIVE_ID);
        ((View) nativeAd.getParent().getParent()).findViewById(R.id.tv_close).performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
        idle(3200);
    }

    @Test
    public void fallbackMarksShownWithoutCallbackAndStaleShowingIsCleared() {
        startGame();
        SPUtils.put("NTV_CD", 0);
        NativeAdHelper.loadAd();
        idle(200);
        NativeAdHelper.showAd(XlabMean.convertGravity(2), 0, 0);
        // destroyed before it renders, so no show callback comes
        NativeAdHelper.hideAd();
        // The fallback fires exactly 1500 ms after the show: the flag is still false at 1499 ms
        // and true one millisecond later.
        idle(1499);
        assertFalse(NativeConfig.getIsShowing());
        idle(1);
        assertTrue(NativeConfig.getIsShowing());

        clearLogs();
        NativeAdHelper.showAd(XlabMean.convertGravity(2), 0, 0);
        assertTrue(logged("AD_11_NATIVE_EXE_FAIL,AD_PARA_MSG=showing"));
        assertTrue(NativeConfig.getIsShowing());
        // Moving the show time back past AdConfig.showingTime plus a second makes the flag stale,
        // so the next show clears it instead of refusing with "showing".
        NativeConfig.setShowTime(System.currentTimeMillis() - AdConfig.showingTime() - 1000);
        NativeAdHelper.showAd(XlabMean.convertGravity(2), 0, 0);
        assertFalse(NativeConfig.getIsShowing());
        idle(2000);
    }
}
