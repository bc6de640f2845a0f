package com.gallavik.ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.AppTestBase;
import com.gallavik.XlabMean;
import com.gallavik.utils.SizeUtils;

import org.junit.Test;

public class BannerAdHelper2Test extends AppTestBase {

    @Test
    public void showsA320dpBannerThatHidesAndReloads() {
        Activity game = startGame();
        BannerAdHelper2.showAd(XlabMean.convertGravity(3));
        idle(500);
        View ad = findAdView(game.getWindow().getDecorView(), "102312705");
        assertNotNull(ad);
        ViewGroup container = (ViewGroup) ad.getParent().getParent().getParent();
        assertEquals(SizeUtils.dp2px(320), container.getLayoutParams().width);

        BannerAdHelper2.moveBanner(Gravity.TOP, 20);
        assertEquals(SizeUtils.dp2px(20), ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin);

        BannerAdHelper2.hideAd();
        assertEquals(0, container.getChildCount());
        assertFalse(BannerAdHelper2.isAdLoaded());
        idle(3500);
        assertTrue(BannerAdHelper2.isAdLoaded());
    }
}
