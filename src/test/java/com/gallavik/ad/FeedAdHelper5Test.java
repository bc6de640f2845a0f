/*
 * Tests FeedAdHelper5 in a running game: the frame colour cycling through the stored uiStyles
 * list, a translucent cover placed behind the ad, placement from a spot string, a retry after a
 * failed load, and the mode that shows the ad in AdBaseActivity. Shows go through showFeed, which
 * waits out the frequency guard in real time and resets NTV_CD first; each test hides at the end
 * and idles so the reload finishes.
 */
package com.gallavik.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.AppTestBase;
import com.gallavik.Config;
import com.gallavik.XlabMean;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.FeedNativeConfig;
import com.gallavik.ui.AdBaseActivity;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class FeedAdHelper5Test extends AppTestBase {

    /**
     * The built-in native ID, which the feed ad uses while no feed ID is stored.
     */
    private static final String FEED_ID = "102312903";
    /**
     * Black, pink and yellow in the order of the uiStyles names; indexOf gives -1 for any other
     * colour.
     */
    private static final List<Integer> STYLES = List.of(
            Color.rgb(0x21, 0x21, 0x21), Color.rgb(0xF4, 0x8F, 0xB1), Color.rgb(0xFF, 0xEB, 0x3B));

    private static void passTooFrequentGuard() throws InterruptedException {
        Thread.sleep(2100);
    }

    private static ViewGroup showFeed(Activity activity) throws InterruptedException {
        passTooFrequentGuard();
        SPUtils.put("NTV_CD", 0);
        FeedAdHelper5.showAd(XlabMean.convertGravity(2), 0, 0);
        idle(2000);
        View ad = findAdView(activity.getWindow().getDecorView(), FEED_ID);
        // The container is three parents above the ad view; with no ad view this throws
        // NullPointerException.
        return (ViewGroup) ad.getParent().getParent().getParent();
    }

    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void frameColourTakesStylesInTurn() throws InterruptedException {
        Activity game = startGame();
        SPUtils.put("feed_native_config", "{\"uiStyles\":\"black,pink,yellow\"}");
        int[] styles = new int[3];
        for (int i = 0; i < 3; i++) {
            ViewGroup container = showFeed(game);
            styles[i] = STYLES.indexOf(colour(container));
            FeedAdHelper5.hideAd();
            assertNull(container.getParent());
            // The idle lets the reload after each hide finish, so the next show finds a loaded ad.
            idle(3200);
        }
        assertTrue(styles[0] >= 0);
        // Whatever style comes first, each later show takes the next one, wrapping mod 3.
        assertEquals((styles[0] + 1) % 3, styles[1]);
        assertEquals((styles[1] + 1) % 3, styles[2]);

        // hidden while loaded and not shown: the reload is not refused
        assertTrue(FeedAdHelper5.isAdLoaded());
        FeedAdHelper5.hideAd();
        assertFalse(FeedAdHelper5.isAdLoaded());
        idle(3200);
        assertTrue(FeedAdHelper5.isAdLoaded());

        // a show that loads first takes two turns, so a list of two then comes at turn two or more
        FeedAdHelper5.hideAd(false);
        SPUtils.put("feed_native_config", "{\"uiStyles\":\"black,black,black,black,black\"}");
        showFeed(game);
        FeedAdHelper5.hideAd();
        idle(3200);
        SPUtils.put("feed_native_config", "{\"uiStyles\":\"pink,yellow\"}");
        // Either pink or yellow passes, so the check holds whichever turn, two or later, the
        // counter has reached.
        assertTrue(STYLES.subList(1, 3).contains(colour(showFeed(game))));
        FeedAdHelper5.hideAd();
        idle(3200);
    }

    @Test
    public void coverIsBehindTheAd() throws InterruptedException {
        Activity game = startGame();
        // The cover is switched on with chance 100, so it is expected on this show.
        SPUtils.put("feed_cover", 1);
        SPUtils.put("feed_cover_chance", 100);
        ViewGroup container = showFeed(game);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The cover sits directly before the container among the content children, so it is drawn
        // behind the ad.
        ViewGroup cover = (ViewGroup) content.getChildAt(content.indexOfChild(container) - 1);
        assertEquals(0x99000000, colour(cover.getChildAt(0)));
        FeedAdHelper5.hideAd();
        assertNull(cover.getParent());
        idle(3200);
        showFeed(game);
        assertEquals(1, cover.getChildCount());

        // shown again, without a hide, once the showing flag is stale; x < 0 puts it at the end
        FeedNativeConfig.setShowTime(System.currentTimeMillis() - AdConfig.showingTime() - 1000);
        FeedAdHelper5.showAd(XlabMean.convertGravity(2), 0, 0);
        passTooFrequentGuard();
        FeedAdHelper5.showAd(XlabMean.convertGravity(2), 0, 0, FeedAdHelper5.TYPE_SPOT, "x:-10_y:0");
        idle(2000);
        container = (ViewGroup) findAdView(game.getWindow().getDecorView(), FEED_ID).getParent().getParent().getParent();
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.END, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(1, cover.getChildCount());
        FeedAdHelper5.hideAd();
        idle(3200);
    }

    @Test
    public void failedLoadRetriesWithTheLastLevelId() {
        Activity game = startGame();
        FeedAdHelper5.hideAd(false);
        // The stored ad_config switches load retry on, with tryLoadCD at "0".
        SPUtils.put("ad_config", "{\"tryLoadSwitch\":\"1\",\"tryLoadCD\":\"0\"}");
        SPUtils.put("NTV_CD", 0);
        // no feed ID is set, so the first load takes the native ID in turn, here the empty one
        SPUtils.put("native_id", "," + FEED_ID);
        Config.initArr();
        // Gets the cursor onto the empty entry: when the 0 call does not give it, one step with 1
        // moves past FEED_ID.
        if (!AdUtils.getMoreId("native", 0).isEmpty()) {
            AdUtils.getMoreId("native", 1);
        }
        try {
            FeedAdHelper5.showAd(XlabMean.convertGravity(2), 0, 0);
            idle(2000);
            assertNotNull(findAdView(game.getWindow().getDecorView(), FEED_ID));
            // The retry with FEED_ID shows the ad in the game and opens no dialog.
            assertNull(shownDialog());
        } finally {
            SPUtils.put("native_id", "0");
            Config.initArr();
            FeedAdHelper5.hideAd();
            idle(3200);
        }
    }

    @Test
    public void dialogModeShowsInAdBaseActivity() throws InterruptedException {
        Activity game = startGame();
        passTooFrequentGuard();
        SPUtils.put("NTV_CD", 0);
        // native_use_dialog "1" makes the show start AdBaseActivity instead of drawing in the game
        // activity.
        SPUtils.put("native_use_dialog", "1");
        FeedAdHelper5.showAd(XlabMean.convertGravity(2), 0, 0);
        idle(200);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AdBaseActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not create started activities itself, so the test builds one from the
        // captured intent.
        Activity adActivity = Robolectric.buildActivity(AdBaseActivity.class, intent).setup().get();
        idle(2000);
        assertNotNull(findAdView(adActivity.getWindow().getDecorView(), FEED_ID));
        assertNull(findAdView(game.getWindow().getDecorView(), FEED_ID));
        FeedAdHelper5.hideAd();
        idle(3200);
        // Hiding the ad also finishes AdBaseActivity once the idle has run.
        assertTrue(adActivity.isFinishing());

        // the look 500 ms after the start still finds the game activity in front
        game = startGame();
        passTooFrequentGuard();
        FeedAdHelper5.showAd(XlabMean.convertGravity(2), 0, 0);
        idle(700);
        intent = shadowOf(game).getNextStartedActivity();
        adActivity = Robolectric.buildActivity(AdBaseActivity.class, intent).setup().get();
        idle(2000);
        assertNotNull(findAdView(adActivity.getWindow().getDecorView(), FEED_ID));
        FeedAdHelper5.hideAd();
        idle(3200);
    }
}
