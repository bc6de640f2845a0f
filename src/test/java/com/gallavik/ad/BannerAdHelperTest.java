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
import com.gallavik.utils.SPUtils;

import org.junit.Test;

public class BannerAdHelperTest extends AppTestBase {

    @Test
    public void showLoadsThenShowsAtBottomAndCloseCounts() {
        System.out.println("time " + System.currentTimeMillis());
        Activity game = startGame();
        BannerAdHelper.showAd(XlabMean.convertGravity(3));
        idle(500);
        System.out.println("time " + System.currentTimeMillis());
        View ad = findAdView(game.getWindow().getDecorView(), "102312705");
        assertNotNull(ad);
        ViewGroup container = (ViewGroup) ad.getParent().getParent().getParent();
        assertEquals(game.findViewById(android.R.id.content), container.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);

        container.findViewById(R.id.tv_close).performClick();
        assertNull(findAdView(game.getWindow().getDecorView(), "102312705"));
        assertEquals(1, SPUtils.getInt("banner_close_count", 0));
        assertTrue(SPUtils.getLong("BANNER_SHOW_TIME", 0) > 0);
    }
}
