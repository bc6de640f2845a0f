/*
 * Shared ad helpers. They cover screen and channel checks, the show gate, rotation through the ad
 * unit ID lists kept in Config, JSON lookups with defaults, per-key elapsed-time counters, and
 * parsing of the "key:value" strings that tune a special ad's layout. The two static maps hold
 * per-process state that persists across calls and is never reset.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallavik.Config;
import com.gallavik.Constants;
import com.gallavik.R;
import com.gallavik.Xlab;
import com.gallavik.backstage.jsondata.AdConfig;
import com.gallavik.backstage.jsondata.ConfigUtils;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AdUtils {
    private static final String TAG = "AdUtils.";
    /** Next index into each ID list, by ad type. */
    private static final Map<String, Integer> idSteps = new HashMap<>();
    /** Time of the last timeInterval call, by key. */
    private static final Map<String, Long> lastTimes = new HashMap<>();

    public static boolean isPortrait() {
        return Config.getId("AS_ORIENTATION").contains("portrait");
    }

    public static int getScreenWidth() {
        return Xlab.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Xlab.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True when the channel contains any OUT_CHANNEL entry as a substring, not only on an exact
     * match.
     */
    public static boolean isOutChannel() {
        String channel = AppUtils.getChannel();
        for (String outChannel : Config.OUT_CHANNEL) {
            if (channel.contains(outChannel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * False before any activity has resumed or after the current one is destroyed. Otherwise it
     * compares the class name with the launcher activity's.
     */
    public static boolean isGameActivity() {
        Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
        return currentActivity != null && currentActivity.getClass().getName().equals(AppUtils.getUnityActivityName());
    }

    /**
     * "true", or the reason that no ad may show.
     */
    public static String canShowAd2(String tag, String adName) {
        // The game-over check comes first, so it wins over the stored preference.
        if (SplashActivity.SPLASH_ACTIVITY_IS_GAMEOVER) {
            return "gameOver";
        }
        // An unset preference defaults to "1", so ads show. Only "1" or "true" keeps them on; any
        // other stored text turns them off.
        if (!ConfigUtils.backBoolean(SPUtils.getString(Constants.PREF_CAN_SHOW_AD, "1"))) {
            return "adClosed";
        }
        return "true";
    }

    /**
     * tag and adName only shape the log line; the decision is made by canShowAd2 alone.
     */
    public static boolean canShowAd(String tag, String adName) {
        String state = canShowAd2(tag, adName);
        if (!state.equals("true")) {
            LogUtils.d(tag + adName + " can not show," + state);
            return false;
        }
        return true;
    }

    /**
     * The ad unit ID of a type; a list of several IDs is taken in turn, step further each call.
     */
    public static String getMoreId(String type, int step) {
        // An unknown type returns "" without touching any counter.
        String[] ids;
        switch (type) {
            case "banner":
                ids = Config.AD_ID_BANNER_ARR;
                break;
            case "native":
                ids = Config.AD_ID_NATIVE_ARR;
                break;
            case "inter":
                ids = Config.AD_ID_INTER_ARR;
                break;
            case "halfInter":
                ids = Config.AD_ID_HALFINTER_ARR;
                break;
            case "reward":
                ids = Config.AD_ID_REWARD_ARR;
                break;
            default:
                LogUtils.e(TAG + "getMoreId,unknown type " + type);
                return "";
        }
        // With three banner IDs and step 1, successive calls return ids[0], ids[1], ids[2], then
        // ids[0] again.
        return nextId(type, ids, step);
    }

    /**
     * The next feed ID, or the upper level's ID of the type when useLast is set or no feed ID is
     * set ("", "1" or null, as Config.idIsNull counts them).
     */
    public static String getFeedId(String type, boolean useLast) {
        String[] ids = Config.AD_ID_FEED_ARR;
        // Only peeks at the current feed slot; the counter moves only in the nextId call below.
        // The fallback getMoreId call advances the other type's counter instead.
        String feedId = ids[idSteps.getOrDefault("feed", 0) % ids.length];
        if (useLast || feedId == null || feedId.equals("") || feedId.equals("1")) {
            return getMoreId(type, 1);
        }
        return nextId("feed", ids, 1);
    }

    private static String nextId(String key, String[] ids, int step) {
        // The stored counter is index plus step, reduced modulo the length on the next call. For
        // example, step 2 over four IDs gives indexes 0, 2, 0, 2.
        int index = idSteps.getOrDefault(key, 0) % ids.length;
        idSteps.put(key, index + step);
        return ids[index];
    }

    public static String getJsonValue(JSONObject jsonObject, String key, String defValue) {
        // isNull is true both for a missing key and for a JSON null, so both give defValue.
        if (jsonObject == null || jsonObject.isNull(key)) {
            return defValue;
        }
        return jsonObject.optString(key, defValue);
    }

    public static String getJsonValue(String json, String key, String defValue) {
        // Blank text or text that is not a JSON object gives defValue instead of an exception.
        if (json == null || json.trim().equals("")) {
            return defValue;
        }
        try {
            return getJsonValue(new JSONObject(json), key, defValue);
        } catch (JSONException e) {
            LogUtils.d(TAG + "getJsonValue,not json:" + json);
            return defValue;
        }
    }

    /**
     * Seconds since the last call with this key, or since the launch on the first call.
     */
    public static String timeInterval(String key) {
        // The first call for a key measures from the stored "app_launch" time, which defaults to
        // now and so gives "0" when unset. A later call 90500 ms after the previous one returns
        // "90", because the division truncates.
        long now = System.currentTimeMillis();
        Long last = lastTimes.get(key);
        if (last == null) {
            last = SPUtils.getLong("app_launch", now);
        }
        lastTimes.put(key, now);
        return String.valueOf((now - last) / 1000);
    }

    /**
     * Less than AdConfig.getToLtvTime() seconds since the app was first installed.
     */
    public static boolean isNewUser() {
        Context context = Xlab.getContext();
        try {
            // Compares whole seconds since the first install. If the package lookup fails, the
            // user counts as not new.
            long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return (System.currentTimeMillis() - installTime) / 1000 < AdConfig.getToLtvTime();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG + "isNewUser error,e=" + e);
            return false;
        }
    }

    /**
     * True only when the stored "is_examine" is exactly "1".
     */
    public static boolean isExamine() {
        return SPUtils.getString("is_examine", "0").equals("1");
    }

    /**
     * Returns {type, x, y, h, w, refresh, more}, each replaced by the pair that paras gives, such
     * as "Native_Special_type:3_x:-1_y:350_h:80_w:80".
     */
    public static int[] analysisSpecialAd(String tag, int adType, int type, int x, int y, int h, int w,
                                          int refresh, int more, String paras) {
        // The value indexes line up with the keys array below, so "x" replaces values[1] and so
        // on.
        int[] values = new int[]{type, x, y, h, w, refresh, more};
        if (paras == null || paras.equals("0")) {
            return values;
        }
        String[] keys = new String[]{"type", "x", "y", "h", "w", "refresh", "more"};
        // "Native_Special_type:3_x:-1_y:350_h:80_w:80" splits into pieces. "Native" and "Special"
        // have no colon and are skipped, so type becomes 3, x -1, y 350, h 80 and w 80, while
        // refresh and more keep the passed values. Unknown keys are ignored, and a non-numeric
        // value keeps the default and is logged.
        for (String pair : paras.split("_")) {
            String[] keyValue = pair.split(":");
            if (keyValue.length != 2) {
                continue;
            }
            for (int i = 0; i < keys.length; i++) {
                if (keys[i].equals(keyValue[0])) {
                    try {
                        values[i] = Integer.parseInt(keyValue[1]);
                    } catch (NumberFormatException e) {
                        LogUtils.e(tag + "analysisSpecialAd,bad value " + pair);
                    }
                }
            }
        }
        LogUtils.d(tag + "analysisSpecialAd,adType=" + adType + ",paras=" + paras);
        return values;
    }

    /**
     * The native frame for parent, with fl_ad_container for the ad and a close control.
     */
    public static View getNativeView(String tag, Activity activity, ViewGroup parent, AdShowListener listener) {
        // Inflated against parent for its layout params but not attached; the caller adds it. The
        // close handler only calls onClose and does not remove the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_native_ad, parent, false);
        view.findViewById(R.id.tv_close).setOnClickListener(v -> {
            LogUtils.d(tag + " close");
            if (listener != null) {
                listener.onClose();
            }
        });
        return view;
    }
}
