/*
 * Runs the ad actions configured for a spot name the game reports. init walks the plan entries 点0,
 * 点1 and so on from planConfig data, and for every entry whose game spot names include the given
 * name, it passes each execution name to exeName. exeName maps a name through the alias arrays,
 * case-insensitively, to one ad kind, logs a custom event for most kinds, then shows or hides that
 * ad. Most view work is posted with ThreadUtils.runOnUiThread, and an entry's 位置 field picks the
 * banner gravity and the feed banner spot name.
 */
package com.gallavik.spot;

import com.gallavik.GamePlan;
import com.gallavik.XlabHelper;
import com.gallavik.XlabMean;
import com.gallavik.ad.AdUtils;
import com.gallavik.ad.BannerAdHelper;
import com.gallavik.ad.FeedAdHelper4;
import com.gallavik.ad.HalfInterstitialAdHelper;
import com.gallavik.ad.InterstitialAdHelper;
import com.gallavik.ad.NativeAdHelper;
import com.gallavik.ad.RewardVideoAdHelper;
import com.gallavik.backstage.backstageControlMean;
import com.gallavik.backstage.jsondata.planConfig;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotMean {
    private static final String TAG = "SpotMean.";
    /**
     * Alias groups that exeName compares case-insensitively against an execution name; any member
     * of a group selects that group's action.
     */
    private static final String[] bannerOnlineName = new String[]{"Banner"};
    private static final String[] nativeOnlineName = new String[]{"Native", "信息流"};
    private static final String[] interOnlineName = new String[]{"Inter", "插屏"};
    private static final String[] halfInterOnlineName = new String[]{"halfInter", "半插屏", "半屏插屏"};
    private static final String[] rewardOnlineName = new String[]{"Reward", "激励"};
    private static final String[] SquareOnlineName = new String[]{"Square", "gezi", "格子"};
    private static final String[] feedBannerOnlineName = new String[]{"feedBanner", "自渲染Banner", "原生Banner"};
    private static final String[] feedNativeOnlineName = new String[]{"feedNative", "自渲染信息流", "原生信息流"};
    private static final String[] feedSquareOnlineName = new String[]{"feedSquare", "自渲染格子", "原生格子"};
    private static final String[] CloseBannerOnlineName=new String[]{"关闭Banner"};
    private static final String[] CloseSquareOnlineName = new String[]{"关闭格子"};
    private static final String[] CloseFeedBannerOnlineName = new String[]{"关闭自渲染Banner","关闭feedBanner"};
    private static final String[] CloseFeedSquareOnlineName = new String[]{"关闭自渲染格子"};

    /**
     * Entry keys are probed by index from 0 up to the total key count minus one. The first index
     * for which isJSONObject reports false logs an error and ends the whole call, so later entries
     * are skipped. Example: keys 点0, 点1 plus one other key give length 3, so 点0 and 点1 run, then
     * 点2 stops the loop.
     */
    public static void init(String spotName) {
        try {
            LogUtils.d(TAG+"游戏传入的埋点名称:" + spotName );
            JSONObject jsonOBJ = new JSONObject(planConfig.getData());
            int length = jsonOBJ.length();
            LogUtils.d(TAG+"获得方案的长度:" + length);
            for (int i = 0; i < length; i++) {
                if(backstageControlMean.isJSONObject(jsonOBJ,"点" + i))
                {
                    JSONObject obj = jsonOBJ.getJSONObject("点" + i);
                    String[] gameName = planConfig.gameSpotName(obj);
                    for (int j = 0; j < gameName.length; j++) {
                        // Spot matching is exact and case-sensitive, unlike execution-name
                        // matching, and the loop does not break, so a name listed twice in one
                        // entry runs its actions twice.
                        if(spotName.equals(gameName[j]))
                        {
                            String[] exeNames = planConfig.gameExeName(obj);
                            for (int k = 0; k < exeNames.length; k++) {
                                LogUtils.d(TAG+"执行 " + exeNames[k]);
                                // Actions run in the order the entry lists them.
                                exeName(exeNames[k],obj);
                            }
                        }
                    }
                }
                else
                {
                    LogUtils.e(TAG+"点" + i + "输入有误，不是json");
                    return;
                }
            }
        } catch (JSONException e) {
            LogUtils.d(TAG+"error,is need json.e=" + e);
        }
    }

    /**
     * Groups are tried in a fixed order and the first match wins; a name matching no group does
     * nothing. The square and close actions log no custom event.
     */
    private static void exeName(String exeName,JSONObject obj) {
        if (stringIsInArr(exeName, bannerOnlineName))
        {
            XlabHelper.onEventCustom("AD_01_BANNER_CALL");
            showBannerAd(obj);
        }
        else
        {
            if (stringIsInArr(exeName, nativeOnlineName))
            {
                XlabHelper.onEventCustom("AD_01_NATIVE_CALL");
                showNativeAd(obj);
            }
            else
            {
                if (stringIsInArr(exeName, interOnlineName))
                {
                    XlabHelper.onEventCustom("AD_01_FULLSCREEN_CALL");
                    showInter(obj);
                }
                else
                {
                    if (stringIsInArr(exeName, halfInterOnlineName))
                    {
                        XlabHelper.onEventCustom("AD_01_HALFSCREEN_CALL");
                        showHalfInter(obj);
                    }
                    else
                    {
                        if (stringIsInArr(exeName, rewardOnlineName))
                        {
                            XlabHelper.onEventCustom("AD_01_REWARD_CALL");
                            showReward(obj);
                        }
                        else
                        {
                            if (stringIsInArr(exeName, SquareOnlineName))
                            {
                                showSquare(obj);
                            }
                            else
                            {
                                if (stringIsInArr(exeName, feedBannerOnlineName))
                                {
                                    XlabHelper.onEventCustom("AD_01_FEED_BANNER_CALL");
                                    showFeedBannerAd(obj);
                                }
                                else
                                {
                                    if (stringIsInArr(exeName, feedNativeOnlineName))
                                    {
                                        XlabHelper.onEventCustom("AD_01_FEED_NATIVE_CALL");
                                        showFeedNativeAd(obj);
                                    } else {
                                        if (stringIsInArr(exeName, feedSquareOnlineName)) {
                                            XlabHelper.onEventCustom("AD_01_FEED_SQUARE_CALL");
                                            showFeedSquare(obj);
                                        }
                                        else
                                        {
                                            if (stringIsInArr(exeName, CloseBannerOnlineName)) {
                                                closeBannerAd(obj);
                                            }
                                            else
                                            {
                                                if (stringIsInArr(exeName, CloseFeedBannerOnlineName))
                                                {
                                                    closeFeedBannerAd(obj);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static void showBannerAd(JSONObject obj) {
        // getPosition yields 1, 2 or 3, and XlabMean.convertGravity turns that code into the
        // gravity passed to the banner.
        int position = getPosition(obj);
        LogUtils.d(TAG+"gravity=" + position);
        ThreadUtils.runOnUiThread(() -> {
            BannerAdHelper.showAd(XlabMean.convertGravity(position), obj, false);
        });
    }

    private static void closeBannerAd(JSONObject obj) {
        ThreadUtils.runOnUiThread(() -> {
            BannerAdHelper.hideAd();
        });
    }

    private static void showNativeAd(JSONObject obj)
    {
        ThreadUtils.runOnUiThread(() -> {
            // Uses position code 2 every time, whatever the entry's 位置 says.
            NativeAdHelper.showAd(XlabMean.convertGravity(2), 0, 0);
        });
    }

    private static void showInter(JSONObject obj)
    {
        ThreadUtils.runOnUiThread(() -> {
            InterstitialAdHelper.showAd(false);
        });
    }

    private static void showHalfInter(JSONObject obj)
    {
        ThreadUtils.runOnUiThread(() -> {
            HalfInterstitialAdHelper.showAd(false);
        });
    }


    private static void showReward(JSONObject obj)
    {
        // Called directly on the caller's thread, unlike the other show actions, which are posted
        // to the UI thread.
        RewardVideoAdHelper.showAd(null);
    }

    private static void showSquare(JSONObject obj)
    {
        // Sends a fixed parameter string, "Native_Special_type:3_x:-1_y:350_h:80_w:80", that does
        // not depend on the entry.
        GamePlan.ymAdEvent("showSquareAdMean", "Native_Special_" + "type:" +  3 + "_x:" +  -1  + "_y:" + 350 + "_h:"  + 80 +  "_w:" + 80);
    }
    private static void showFeedBannerAd(JSONObject obj)
    {
        String show = "Show";
        if (!AdUtils.isPortrait()) {
            show="ShowLandscape";
        }
        // Example: portrait with 位置 "顶部" sends "ShowFeedTopBannerAd"; landscape with no 位置 sends
        // "ShowLandscapeFeedBottomBannerAd"; centre gives "ShowFeedBannerAd".
        XlabHelper.sendGameSpot(show+"Feed"+getPositionToString(obj) + "BannerAd");
    }
    private static void closeFeedBannerAd(JSONObject obj)
    {
        ThreadUtils.runOnUiThread(() -> {
            FeedAdHelper4.hideAd();
        });
    }
    private static void showFeedNativeAd(JSONObject obj) {
        String show = "ShowFeed";
        if (!AdUtils.isPortrait()) show="ShowLandscapeFeed";
        // Sends "ShowFeedNativeAd" in portrait and "ShowLandscapeFeedNativeAd" otherwise.
        XlabHelper.sendGameSpot(show+"NativeAd");
    }
    private static void showFeedSquare(JSONObject obj)
    {
        // Sends the same fixed string as showSquare.
        GamePlan.ymAdEvent("showSquareAdMean", "Native_Special_" + "type:" +  3 + "_x:" +  -1  + "_y:" + 350 + "_h:"  + 80 +  "_w:" + 80);
    }
    // 3 = bottom, 2 = center, 1 = top
    private static int getPosition(JSONObject obj) {
        String pos = AdUtils.getJsonValue(obj, "位置", "");
        String[] show;
        if (pos.contains(",")) {
            show = pos.split(",");
        } else {
            show = new String[]{pos};
        }
        int position = 3;
        for (int j = 0; j < show.length; j++) {
            if (show[j].equals("底部")) {
                position = 3;
            } else if (show[j].equals("居中")) {
                position = 2;
            } else if (show[j].equals("顶部")) {
                position = 1;
            }
        }
        return position;
    }
    private static String getPositionToString(JSONObject obj)
    {
        int position = getPosition(obj);
        String positionName="";
        // Code 2 keeps the empty name, so the centre position adds no word to the feed banner spot
        // name.
        switch (position) {
            case 3:
                positionName = "Bottom";
                break;
            case 2:
                break;
            case 1:
                positionName="Top";
                break;
        }
        return positionName;
    }
    /**
     * Scans the whole array without stopping at a match; a null name throws NullPointerException.
     */
    private static boolean stringIsInArr(String name, String[] arr) {
        boolean found = false;
        for (int i = 0; i < arr.length; i++) {
            if (name.equalsIgnoreCase(arr[i])) {
                found = true;
            }
        }
        return found;
    }
}
