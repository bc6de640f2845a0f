/*
 * Shows a FeedAdHelper4 spot ad in a running game, checks its placement, frame colour and show
 * timing, then hides it.
 */
package com.gallavik.ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.AppTestBase;
import com.gallavik.XlabMean;
import com.gallavik.utils.SPUtils;

import org.junit.Test;

public class FeedAdHelper4Test extends AppTestBase {

    @Test
    public void showsTealFrameAtBottomCentreAndHideRemovesIt() {
        Activity game = startGame();
        // With launch 1000 s back, an untimed key would read at least 1000 s, so the check below
        // under 1000 proves the show restarted it.
        SPUtils.put("app_launch", System.currentTimeMillis() - 1000_000L);
        // Shown with gravity code 3 and spot string "x:0_y:-1", the frame lands bottom-centre in
        // the content frame with a teal background.
        FeedAdHelper4.showAd(XlabMean.convertGravity(3), 0, 0, FeedAdHelper4.TYPE_SPOT, "x:0_y:-1");
        idle(2000);
        View ad = findAdView(game.getWindow().getDecorView(), "102312705");
        ViewGroup container = (ViewGroup) ad.getParent().getParent().getParent();
        assertEquals(game.findViewById(android.R.id.content), container.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(Color.rgb(0x00, 0x96, 0x88), ((ColorDrawable) container.getBackground()).getColor());
        // the show was timed under its own key, so this key's interval restarted then
        assertTrue(Long.parseLong(AdUtils.timeInterval("AD_12_FEED_BANNER_SHOW")) < 1000);

        FeedAdHelper4.hideAd();
        // Hiding detaches the container and its ad view; the idle lets the following reload
        // finish.
        assertNull(container.getParent());
        assertNull(findAdView(game.getWindow().getDecorView(), "102312705"));
        idle(3200);
    }
}
