/*
 * Drives BannerAdHelper2 through one show, move, hide and reload cycle in a running game, and
 * checks that a closed banner is then refused by its interval.
 */
package com.gallavik.ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.AppTestBase;
import com.gallavik.R;
import com.gallavik.XlabMean;
import com.gallavik.utils.SizeUtils;

import org.junit.Test;

public class BannerAdHelper2Test extends AppTestBase {

    @Test
    public void showsA320dpBannerThatHidesAndReloads() {
        Activity game = startGame();
        BannerAdHelper2.showAd(XlabMean.convertGravity(3));
        // Half a second lets the load and the show both run on the main looper.
        idle(500);
        View ad = findAdView(game.getWindow().getDecorView(), "102312705");
        assertNotNull(ad);
        ViewGroup container = (ViewGroup) ad.getParent().getParent().getParent();
        // The banner's container is three parents above the ad view and is 320 dp wide.
        assertEquals(SizeUtils.dp2px(320), container.getLayoutParams().width);

        BannerAdHelper2.moveBanner(Gravity.TOP, 20);
        assertEquals(SizeUtils.dp2px(20), ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin);

        BannerAdHelper2.hideAd();
        // Hiding empties the container and drops the loaded ad; a reload completes within 3.5 s.
        assertEquals(0, container.getChildCount());
        assertFalse(BannerAdHelper2.isAdLoaded());
        idle(3500);
        assertTrue(BannerAdHelper2.isAdLoaded());

        // hidden before it is shown: the reload is not refused
        BannerAdHelper2.hideAd();
        assertFalse(BannerAdHelper2.isAdLoaded());
        idle(3500);
        assertTrue(BannerAdHelper2.isAdLoaded());
        // the container that the first show attached takes the next banner
        BannerAdHelper2.showAd(XlabMean.convertGravity(3));
        idle(500);
        assertNotNull(findAdView(container, "102312705"));

        // Closing by the close button starts the interval, so the next show is refused with
        // intervalCD and adds no ad view.
        container.findViewById(R.id.tv_close).performClick();
        idle(3500);
        assertTrue(BannerAdHelper2.isAdLoaded());
        clearLogs();
        BannerAdHelper2.showAd(XlabMean.convertGravity(3));
        assertTrue(logged("AD_PARA_MSG=intervalCD"));
        assertNull(findAdView(container, "102312705"));
    }
}
