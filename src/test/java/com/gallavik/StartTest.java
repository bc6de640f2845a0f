/*
 * Starts the game through AppTestBase and checks start-up state: the Application class, stored IDs
 * and SDK init done before any activity, the splash screen's icon and background, the back-press
 * exit dialog and its effect on ad checks, and how a stored channel changes layout and dialog
 * language.
 */
package com.gallavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallavik.ad.AdSDK;
import com.gallavik.ad.AdUtils;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

    @Test
    public void startRunsXlabThenTheSplashScreenWithTheIcon() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Xlab);
        assertSame(RuntimeEnvironment.getApplication(), Xlab.getContext());
        // These hold before startGame, so the Application itself already stored the built-in
        // banner ID and initialised the SDK.
        assertEquals("102312705", SPUtils.getString("AS_AD_ID_BANNER"));
        assertTrue(AdSDK.isInit());

        Activity game = startGame();
        assertEquals(SplashActivity.class, game.getClass());
        assertSame(game, ActivityLifecycleTracker.getCurrentActivity());
        ImageView icon = game.findViewById(R.id.iv_icon);
        assertEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(0xFFFFF3E0, background(game));
        // The stored launch time must lie within a minute of now.
        assertTrue(System.currentTimeMillis() - SPUtils.getLong("app_launch", 0) < 60_000);
    }

    @Test
    public void backAsksAndExitEndsTheGame() {
        Activity game = startGame();
        game.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("手滑了，继续游戏。", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The positive button keeps the game running and leaves ads allowed.
        assertFalse(game.isFinishing());
        assertEquals("true", AdUtils.canShowAd2("t.", "Ad"));

        game.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // The negative button finishes the activity, after which canShowAd2 answers "gameOver"
        // instead of "true".
        assertTrue(game.isFinishing());
        assertEquals("gameOver", AdUtils.canShowAd2("t.", "Ad"));
    }

    @Test
    public void outChannelGetsItsOwnLayoutAndAnEnglishDialog() {
        // The channel is stored before the start, so the splash screen reads it and uses its other
        // layout and English dialog text.
        SPUtils.put("AS_CHANNEL", "huawei_topon");
        Activity game = startGame();
        assertEquals(0xFF1A237E, background(game));
        assertNotNull(((ImageView) game.findViewById(R.id.iv_icon)).getDrawable());
        game.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Exit the game.", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }

    private static int background(Activity activity) {
        // The first child of the content frame is the layout root; its background must be a
        // ColorDrawable or the cast throws.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
    }
}
