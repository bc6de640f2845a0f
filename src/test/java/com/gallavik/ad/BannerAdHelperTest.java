/*
 * Tests BannerAdHelper in a running game: placement and moves, hiding and showing, and the two
 * stored limits, the close count in banner_close_count and the interval from BANNER_SHOW_TIME.
 */
package com.gallavik.ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.AppTestBase;
import com.gallavik.Config;
import com.gallavik.R;
import com.gallavik.XlabMean;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;

import org.junit.Test;

public class BannerAdHelperTest extends AppTestBase {
    /**
     * Gravity code 3 from XlabMean is the bottom placement the assertions check.
     */
    private static final int BOTTOM = XlabMean.convertGravity(3);

    @Test
    public void showLoadsThenShowsAtTheBottomAndCloseCounts() {
        Activity game = startGame();
        BannerAdHelper.showAd(BOTTOM);
        idle(500);
        ViewGroup container = bannerContainer(game);
        assertEquals(game.findViewById(android.R.id.content), container.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);

        // goneAd and visibleAd switch the same container between GONE and VISIBLE.
        BannerAdHelper.goneAd();
        assertEquals(View.GONE, container.getVisibility());
        BannerAdHelper.visibleAd();
        assertEquals(View.VISIBLE, container.getVisibility());
        BannerAdHelper.moveBanner(Gravity.TOP, 10);
        params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.TOP, params.gravity);
        // The margin is given in dp and converted with dp2px, here 10 dp.
        assertEquals(SizeUtils.dp2px(10), params.topMargin);

        container.findViewById(R.id.tv_close).performClick();
        assertNull(findAdView(game.getWindow().getDecorView(), "102312705"));
        // Closing removes the ad view, counts one close and records the show time as now.
        assertEquals(1, SPUtils.getInt("banner_close_count", 0));
        assertTrue(System.currentTimeMillis() - SPUtils.getLong("BANNER_SHOW_TIME", 0) < 60_000);
        idle(3500);
    }

    @Test
    public void closeCountAndCloseIntervalRefuseTheBanner() {
        Activity game = startGame();
        for (int close = 1; close <= 3; close++) {
            // Zeroing the show time keeps the interval from refusing each of the three shows.
            SPUtils.put("BANNER_SHOW_TIME", 0L);
            BannerAdHelper.showAd(BOTTOM);
            idle(500);
            bannerContainer(game).findViewById(R.id.tv_close).performClick();
            idle(3500);
        }
        BannerAdHelper.showAd(BOTTOM);
        // After three closes the next show is refused with closeOver.
        assertTrue(logged("AD_PARA_MSG=closeOver"));

        // With the count back at two, the close-count check passes and the interval since the last
        // close, just now, refuses instead.
        SPUtils.put("banner_close_count", 2);
        clearLogs();
        BannerAdHelper.showAd(BOTTOM);
        assertTrue(logged("AD_PARA_MSG=intervalCD"));
        assertNull(findAdView(game.getWindow().getDecorView(), "102312705"));

        // A show time 31 s back is past the interval, so the banner is shown again.
        SPUtils.put("BANNER_SHOW_TIME", System.currentTimeMillis() - 31_000);
        BannerAdHelper.showAd(BOTTOM);
        idle(500);
        assertNotNull(findAdView(game.getWindow().getDecorView(), "102312705"));
    }

    @Test
    public void emptyUnitIdFailsTheLoadAndShowsNothing() {
        Activity game = startGame();
        BannerAdHelper.hideAd();
        SPUtils.put("banner_id", "");
        Config.initArr();
        try {
            BannerAdHelper.showAd(BOTTOM);
            idle(500);
            assertTrue(logged("AD_08_BANNER_LOAD_FAIL"));
            assertNull(findAdView(game.getWindow().getDecorView(), ""));
        } finally {
            // Storing "0" restores the built-in banner ID for later tests in the class.
            SPUtils.put("banner_id", "0");
            Config.initArr();
        }
    }

    private static ViewGroup bannerContainer(Activity game) {
        View ad = findAdView(game.getWindow().getDecorView(), "102312705");
        assertNotNull(ad);
        // the ad view sits in fl_ad_container, in the native frame, in the banner's container
        return (ViewGroup) ad.getParent().getParent().getParent();
    }
}
