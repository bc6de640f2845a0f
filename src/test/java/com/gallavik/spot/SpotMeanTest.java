/*
 * Tests the plan_config spot system. Each 点N entry is an object: 埋点 lists the spot names it
 * answers, 执行 lists its actions, and 位置 and 边距 optionally set the position and margins.
 * XlabHelper.sendGameSpot runs the actions of each point that names the spot. The tests trace this
 * through banners, feed banners, interstitials, square feed natives and closing actions. They then
 * call the SpotAnalysis parsing helpers directly. adAt finds the container the ad helpers added to
 * the game's content at a given gravity.
 */
package com.gallavik.spot;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.AppTestBase;
import com.gallavik.XlabHelper;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;

import org.json.JSONObject;
import org.junit.Test;

public class SpotMeanTest extends AppTestBase {

    private static final String BANNER = "102312705";
    private static final int TOP = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    private static final int BOTTOM = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    @Test
    public void levelEndRunsEveryPointThatNamesItAndClosesHideTheAds() {
        Activity game = startGame();
        // On level_end both points run. A top banner and a bottom feed banner appear, and the
        // interstitial is only loaded (load success logged, no dialog). On 关卡结束 only 点0 runs, and
        // the now-loaded interstitial shows.
        SPUtils.put("plan_config", "{\"点0\": {\"埋点\": \"level_end,关卡结束\", \"执行\": \"Banner,插屏\", \"位置\": \"顶部\"},"
                + " \"点1\": {\"埋点\": \"level_end\", \"执行\": \"自渲染Banner\", \"位置\": \"底部\"}}");
        XlabHelper.sendGameSpot("level_end");
        idle(500);
        assertNotNull(adAt(game, TOP, BANNER));
        assertTrue(logged("sendGameSpot:ShowFeedBottomBannerAd"));
        assertNotNull(adAt(game, BOTTOM, BANNER));
        assertTrue(logged("AD_07_FULLSCREEN_LOAD_SUCCESS"));
        assertNull(shownDialog());

        clearLogs();
        XlabHelper.sendGameSpot("关卡结束");
        idle(500);
        assertTrue(logged("AD_01_BANNER_CALL"));
        assertFalse(logged("AD_01_FEED_BANNER_CALL"));
        Dialog inter = shownDialog();
        assertNotNull(findAdView(inter.getWindow().getDecorView(), "102312704"));
        clickDialogButton(inter, "close");

        // The two closing actions remove both the top banner and the bottom feed banner at once,
        // without idling.
        SPUtils.put("plan_config", "{\"点0\": {\"埋点\": \"quit\", \"执行\": \"关闭Banner,关闭自渲染Banner\"}}");
        XlabHelper.sendGameSpot("quit");
        assertNull(adAt(game, TOP, BANNER));
        assertNull(adAt(game, BOTTOM, BANNER));
    }

    @Test
    public void pointsRunOnlyForTheirSpotsAndTheScanStopsAtANonObject() {
        startGame();
        // "a，b" is split on the full-width comma, and the action "bAnNeR" matches regardless of
        // case. 点1 is a plain string, which stops the scan, so 点2's Native never runs for "a".
        SPUtils.put("plan_config", "{\"点0\": {\"埋点\": \"a，b\", \"执行\": \"bAnNeR\"}, \"点1\": \"oops\","
                + " \"点2\": {\"埋点\": \"a\", \"执行\": \"Native\"}}");
        XlabHelper.sendGameSpot("a");
        idle(500);
        assertTrue(logged("AD_01_BANNER_CALL"));
        assertFalse(logged("AD_01_NATIVE_CALL"));

        clearLogs();
        XlabHelper.sendGameSpot("c");
        // A spot that no point names runs no action at all.
        assertFalse(logged("SpotMean.执行"));
    }

    @Test
    public void bannerTakesTheLastKnownPositionBottomByDefaultAndThePointsMargins() {
        Activity game = startGame();
        // s0's margins give topMargin 20 and leftMargin 10, compared as raw numbers. s1's "顶部,居中"
        // places the banner at CENTER. s2's "左边" is not a position the banner takes, so it falls
        // back to the bottom.
        SPUtils.put("plan_config", "{\"点0\": {\"埋点\": \"s0\", \"执行\": \"Banner\", \"位置\": \"顶部\", \"边距\": \"上边距20，左边距10\"},"
                + " \"点1\": {\"埋点\": \"s1\", \"执行\": \"Banner\", \"位置\": \"顶部,居中\"},"
                + " \"点2\": {\"埋点\": \"s2\", \"执行\": \"Banner\", \"位置\": \"左边\"}}");
        XlabHelper.sendGameSpot("s0");
        idle(500);
        FrameLayout.LayoutParams top = (FrameLayout.LayoutParams) adAt(game, TOP, BANNER).getLayoutParams();
        assertEquals(20, top.topMargin);
        assertEquals(10, top.leftMargin);

        XlabHelper.sendGameSpot("s1");
        idle(500);
        assertNotNull(adAt(game, Gravity.CENTER, BANNER));

        XlabHelper.sendGameSpot("s2");
        idle(500);
        assertNotNull(adAt(game, BOTTOM, BANNER));
    }

    @Test
    public void squareActionsShowTheFeedNativeAdWithTheirParas() {
        Activity game = startGame();
        SPUtils.put("plan_config", "{\"点0\": {\"埋点\": \"sq\", \"执行\": \"格子\"}, \"点1\": {\"埋点\": \"fsq\", \"执行\": \"自渲染格子\"}}");
        // 格子 and 自渲染格子 log the same square event: type 3, x -1, y 350, h 80, w 80.
        String event = "YM_AD_EVENT,showSquareAdMean=Native_Special_type:3_x:-1_y:350_h:80_w:80";
        XlabHelper.sendGameSpot("sq");
        idle(500);
        assertTrue(logged(event));
        View square = adAt(game, Gravity.TOP | Gravity.END, "102312903");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) square.getLayoutParams();
        // The square sits at TOP|END. y 350 becomes a 351 dp top margin, x -1 a 2 dp right margin,
        // and w 80 an 81 dp width.
        assertEquals(SizeUtils.dp2px(351), params.topMargin);
        assertEquals(SizeUtils.dp2px(2), params.rightMargin);
        assertEquals(SizeUtils.dp2px(81), params.width);

        clearLogs();
        XlabHelper.sendGameSpot("fsq");
        assertTrue(logged(event));
    }

    @Test
    public void marginsAndSplitTakeBothCommas() throws Exception {
        JSONObject point = new JSONObject().put("边距", "下边距5,右边距7，上边距3");
        // getMargins reads each side from either comma and returns -1 for a side that is missing
        // or for a point with no 边距. mySplit splits on either delimiter and returns the whole
        // string as one item when neither occurs.
        assertEquals(3, SpotAnalysis.getMargins(point, SpotAnalysis.Top));
        assertEquals(5, SpotAnalysis.getMargins(point, SpotAnalysis.Bottom));
        assertEquals(7, SpotAnalysis.getMargins(point, SpotAnalysis.Right));
        assertEquals(-1, SpotAnalysis.getMargins(point, SpotAnalysis.Left));
        assertEquals(-1, SpotAnalysis.getMargins(new JSONObject(), SpotAnalysis.Top));
        assertArrayEquals(new String[]{"a", "b", "c"}, SpotAnalysis.mySplit("a,b，c", ",", "，"));
        assertArrayEquals(new String[]{"abc"}, SpotAnalysis.mySplit("abc", ",", "，"));
    }

    /** The container that the helpers added to the game's content at this gravity, holding the ad; or null. */
    private static View adAt(Activity game, int gravity, String unitId) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // The gravity must match exactly, so TOP|CENTER_HORIZONTAL and CENTER are different
            // positions. The cast expects the content's children to carry
            // FrameLayout.LayoutParams.
            if (((FrameLayout.LayoutParams) child.getLayoutParams()).gravity == gravity && findAdView(child, unitId) != null) {
                return child;
            }
        }
        return null;
    }
}
