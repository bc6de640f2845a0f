/*
 * Holds the app's promotion and ad settings as mutable static strings, and publishes them to
 * SPUtils storage under "AS_"-prefixed keys. Values start from the built-in defaults below.
 * initConfig can replace many of them from manifest meta-data, and init replaces them from
 * BuildConfig when USE_DEBUG contains "true". init then writes the current values, and getId and
 * idIsNull read them back, running init first if it has not run yet. The array fields split each
 * ad ID on commas, and prefer a value stored under keys such as "feed_id" over the field.
 */
package com.gallavik;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

public class Config {
    //The apk has login window before the splash one
    public   static String IS_LOGIN_IN_SPLASH = "login_in_splash_false_6833";
    // The apk has confirmation agreement dialog
    public  static String  NEED_AGREEMENT = "need_agreement_false_6623";
    //huawei release channel
    public static String  NEED_HUAWEI = "need_huawei_false_6726";
    //screen orientation
    public static String   ORIENTATION= "orientation_portrait_6623";
    //UMENG app key
    public static  String  UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    //debug ,false or true
    public static String USE_DEBUG = "use_debug_false_6833";
    //use obb,false or true
    public static String USE_OBB = "use_obb_false_6833";
    //release channel flags
    public static String[] OUT_CHANNEL = new String[]{"huawei", "toponout"};
    //font file name
    public static String FONTS_POSITION = "ziti.ttf";

    public  static String UPLOAD_PLATFORM = "channel";

    public static String CHANNEL = "bytedance_gromore";
    public static String PROMO_CHANNEL = "bytedance";
    public static String AD_CHANNEL = "gromore";
    public static String PROMO_APP_ID = "";
    public static String PROMO_APP_KEY = "1";
    public static String PROMO_APP_NAME = "";
    public static String AD_APP_ID = "YOUR_AD_APP_ID";
    public static String AD_APP_KEY = "";
    public static String AD_ID_SPLASH = "102312902";
    public static String AD_ID_BANNER = "102312705";
    public static String AD_ID_BANNER2 = "102312705";
    public static String AD_ID_NATIVE = "102312903";
    public static String AD_ID_FULLSCREEN_VIDEO = "102312704";
    /**
     * idIsNull counts a stored "1" as unset. So this built-in value, like those of PROMO_APP_KEY
     * and AD_ID_FEED, reads as empty there.
     */
    public static String AD_ID_HALFSCREEN_VIDEO = "1";
    public static String AD_ID_FULLSCREEN_IMAGE = "102312903";
    public static String AD_ID_REWARD_VIDEO = "102312569";
    public static String AD_ID_FEED = "1";

    /**
     * Static initializers run in source order, so these calls already see the ID strings declared
     * above. Each array is a snapshot, and must be rebuilt by initArr, init or initConfig after an
     * ID field or a stored override changes.
     */
    public static String[] AD_ID_FEED_ARR = getAdIdFeedArr();
    public static String[] AD_ID_NATIVE_ARR = getAdIdNativeArr();
    public static String[] AD_ID_INTER_ARR = getAdIdInterArr();
    public static String[] AD_ID_HALFINTER_ARR = getAdIdHalfInterArr();
    public static String[] AD_ID_REWARD_ARR = getAdIdRewardArr();
    public static String[] AD_ID_BANNER_ARR = getAdIdBannerArr();

    /**
     * Set only at the end of init. getId and idIsNull use it to run init lazily, so the "AS_"
     * values are written once unless init is called again directly.
     */
    private static boolean isInit = false;

    //是否为游戏
    public static boolean IS_OUT_GAME = false;


    /**
     * Works in two steps. With debug on, it swaps in the BuildConfig values and rebuilds the
     * arrays from them. It then writes the single-ID fields to SPUtils under "AS_" keys. Values
     * changed later, for example by initConfig, reach storage only if init runs again.
     */
    public static void init() {

        //初始化配置信息
        if (Config.USE_DEBUG.contains("true")) {
            LogUtils.d("Game is debug");
            Config.CHANNEL = "bytedance_gromore";
            Config.PROMO_CHANNEL = BuildConfig.DEBUG_PROMO_CHANNEL;
            Config.AD_CHANNEL = BuildConfig.DEBUG_AD_CHANNEL;
            Config.PROMO_APP_ID = BuildConfig.DEBUG_PROMO_APP_ID;
            Config.PROMO_APP_KEY = BuildConfig.DEBUG_PROMO_APP_KEY;
            Config.PROMO_APP_NAME = BuildConfig.DEBUG_PROMO_APP_NAME;
            Config.AD_APP_ID = BuildConfig.DEBUG_AD_APP_ID;
            Config.AD_APP_KEY = BuildConfig.DEBUG_AD_APP_KEY;
            Config.AD_ID_SPLASH = BuildConfig.DEBUG_AD_ID_SPLASH;
            Config.AD_ID_BANNER = BuildConfig.DEBUG_AD_ID_BANNER;
            Config.AD_ID_BANNER2 = BuildConfig.DEBUG_AD_ID_BANNER2;
            Config.AD_ID_NATIVE = BuildConfig.DEBUG_AD_ID_NATIVE;
            Config.AD_ID_FULLSCREEN_VIDEO = BuildConfig.DEBUG_AD_ID_FULLSCREEN_VIDEO;
            Config.AD_ID_HALFSCREEN_VIDEO = BuildConfig.DEBUG_AD_ID_HALFSCREEN_VIDEO;
            Config.AD_ID_FULLSCREEN_IMAGE = BuildConfig.DEBUG_AD_ID_FULLSCREEN_IMAGE;
            Config.AD_ID_REWARD_VIDEO = BuildConfig.DEBUG_AD_ID_REWARD_VIDEO;
            Config.AD_ID_FEED = BuildConfig.DEBUG_AD_ID_FEED;
            // Rebuilt because the arrays fall back to the fields just replaced. Stored overrides
            // such as "feed_id" still win over them.
            Config.AD_ID_FEED_ARR = getAdIdFeedArr();
            Config.AD_ID_NATIVE_ARR = getAdIdNativeArr();
            Config.AD_ID_INTER_ARR = getAdIdInterArr();
            Config.AD_ID_HALFINTER_ARR = getAdIdHalfInterArr();
            Config.AD_ID_REWARD_ARR = getAdIdRewardArr();
            Config.AD_ID_BANNER_ARR = getAdIdBannerArr();
        }

        // Each init call overwrites these keys. getId and idIsNull read from this storage, so the
        // keys passed to them are these "AS_" names.
        SPUtils.put("AS_UMENG_APP_KEY", Config.UMENG_APP_KEY);
        SPUtils.put("AS_ORIENTATION", Config.ORIENTATION);
        SPUtils.put("AS_NEED_AGREEMENT", Config.NEED_AGREEMENT);
        SPUtils.put("AS_CHANNEL", Config.CHANNEL);
        SPUtils.put("AS_PROMO_CHANNEL", Config.PROMO_CHANNEL);
        SPUtils.put("AS_AD_CHANNEL", Config.AD_CHANNEL);
        SPUtils.put("AS_PROMO_CHANNEL", "bytedance");
        SPUtils.put("AS_AD_CHANNEL", "gromore");
        SPUtils.put("AS_PROMO_APP_ID", Config.PROMO_APP_ID);
        SPUtils.put("AS_PROMO_APP_KEY", Config.PROMO_APP_KEY);
        SPUtils.put("AS_PROMO_APP_NAME", Config.PROMO_APP_NAME);
        SPUtils.put("AS_AD_APP_ID", Config.AD_APP_ID);
        SPUtils.put("AS_AD_APP_KEY", Config.AD_APP_KEY);
        SPUtils.put("AS_AD_ID_SPLASH", Config.AD_ID_SPLASH);
        SPUtils.put("AS_AD_ID_BANNER", Config.AD_ID_BANNER);
        SPUtils.put("AS_AD_ID_BANNER2", Config.AD_ID_BANNER2);
        SPUtils.put("AS_AD_ID_NATIVE", Config.AD_ID_NATIVE);
        SPUtils.put("AS_AD_ID_FULLSCREEN_VIDEO", Config.AD_ID_FULLSCREEN_VIDEO);
        SPUtils.put("AS_AD_ID_HALFSCREEN_VIDEO", Config.AD_ID_HALFSCREEN_VIDEO);
        SPUtils.put("AS_AD_ID_FULLSCREEN_IMAGE", Config.AD_ID_FULLSCREEN_IMAGE);
        SPUtils.put("AS_AD_ID_REWARD_VIDEO", Config.AD_ID_REWARD_VIDEO);
        SPUtils.put("AS_AD_ID_FEED", Config.AD_ID_FEED);

        LogUtils.d("AD_ID_NATIVE is " + AD_ID_NATIVE);
        isInit = true;
    }


    /**
     * Rebuilds the six arrays without touching the single-ID fields or storage. The arrays read
     * "feed_id", "native_id", "inter_id", "half_inter_id", "reward_id" and "banner_id" only when
     * built, so a later change to those keys needs this call.
     */
    public static void initArr(){
        Config.AD_ID_FEED_ARR = getAdIdFeedArr();
        Config.AD_ID_NATIVE_ARR = getAdIdNativeArr();
        Config.AD_ID_INTER_ARR = getAdIdInterArr();
        Config.AD_ID_HALFINTER_ARR = getAdIdHalfInterArr();
        Config.AD_ID_REWARD_ARR = getAdIdRewardArr();
        Config.AD_ID_BANNER_ARR = getAdIdBannerArr();
    }


    /**
     * The first call here or in idIsNull runs init, so storage then reflects whatever the fields
     * hold at that moment.
     */
    public static String getId(String key) {
        if (!isInit) {
            init();
        }
        return SPUtils.getString(key);
    }

    public static boolean idIsNull(String key) {

        if (!isInit) {
            init();
        }
        String value = SPUtils.getString(key);
        // A stored "1" counts as unset, just like null and "". For example, with the built-in
        // AD_ID_FEED of "1", idIsNull("AS_AD_ID_FEED") returns true, while a stored "0" is
        // reported as set.
        if (value == null || value.equals("1") || value.equals("")) {
            return true;
        }
        return false;
    }


    /**
     * feed广告id
     */
    public static String[] getAdIdFeedArr() {
        try {
            final String idData;
            // Any stored "feed_id" other than the default "0" wins over AD_ID_FEED. For example, a
            // stored "a,b" gives {"a","b"}, while nothing stored gives the field split, which is
            // {"1"} with the built-in value.
            final String newId = SPUtils.getString("feed_id", "0");
            if (!newId.equals("0")) {
                idData = newId;
                LogUtils.d("getAdIdFeedArr,newId");
            } else {
                idData = Config.AD_ID_FEED;
            }
            LogUtils.d("getAdIdFeedArr,idData=" + idData);
            final String[] ids = idData.split(",");
            // An ID made only of commas, such as ",", splits to an empty array. ids[0] then
            // throws, and the catch returns the field alone.
            LogUtils.d("getAdIdFeedArr,ids=" + ids[0]);
            return ids;
        } catch (Exception e) {
            // Any exception, for example a null field making split throw, falls back to a
            // one-element array holding the field.
            LogUtils.e(true, "getAdIdFeedArr error = " + e);
            return new String[]{Config.AD_ID_FEED};
        }

    }

    /**
     * native广告id
     */
    public static String[] getAdIdNativeArr() {
        try {
            // Same rule as getAdIdFeedArr, keyed by "native_id" with AD_ID_NATIVE as the fallback.
            final String newId = SPUtils.getString("native_id", "0");
            LogUtils.d("getAdIdNativeArr newId=" + newId);
            final String idData;
            if (newId.equals("0")) {
                idData = Config.AD_ID_NATIVE;
                LogUtils.d("getAdIdNativeArr idData=" + idData);
            } else {
                idData = newId;
            }
            return idData.split(",");
        } catch (Exception e) {
            LogUtils.e(true, "getAdIdNativeArr error = " + e);
            return new String[]{Config.AD_ID_NATIVE};

        }

    }

    /**
     * inter广告id
     */
    public static String[] getAdIdInterArr() {
        try {
            final String idData;
            // Keyed by "inter_id". The fallback is AD_ID_FULLSCREEN_VIDEO, and
            // AD_ID_FULLSCREEN_IMAGE is not read here.
            final String newId = SPUtils.getString("inter_id", "0");
            if (!newId.equals("0")) {
                idData = newId;
            } else {
                idData = Config.AD_ID_FULLSCREEN_VIDEO;
            }
            return idData.split(",");
        } catch (Exception e) {
            LogUtils.e(true, "getAdIdInterArr error = " + e);
            return new String[]{Config.AD_ID_FULLSCREEN_VIDEO};

        }

    }

    /**
     * half_inter广告id
     */
    public static String[] getAdIdHalfInterArr() {
        try {
            final String idData;
            // Keyed by "half_inter_id". With the built-in fallback "1" and nothing stored, the
            // result is {"1"}.
            final String newId = SPUtils.getString("half_inter_id", "0");
            if (!newId.equals("0")) {
                idData = newId;
            } else {
                idData = Config.AD_ID_HALFSCREEN_VIDEO;
            }
            return idData.split(",");
        } catch (Exception e) {
            LogUtils.e(true, "getAdIdHalfInterArr error = " + e);
            return new String[]{Config.AD_ID_HALFSCREEN_VIDEO};

        }

    }

    /**
     * reward广告id
     */
    public static String[] getAdIdRewardArr() {
        try {
            final String idData;
            // Keyed by "reward_id", with AD_ID_REWARD_VIDEO as the fallback.
            final String newId = SPUtils.getString("reward_id", "0");
            if (!newId.equals("0")) {
                idData = newId;
            } else {
                idData = Config.AD_ID_REWARD_VIDEO;
            }
            return idData.split(",");
        } catch (Exception e) {
            LogUtils.e(true, "getAdIdRewardArr error = " + e);
            return new String[]{Config.AD_ID_REWARD_VIDEO};

        }

    }

    /**
     * banner广告id
     */
    public static String[] getAdIdBannerArr() {
        try {
            final String idData;
            // Keyed by "banner_id". The fallback is AD_ID_BANNER, and AD_ID_BANNER2 is never used
            // for the array.
            final String newId = SPUtils.getString("banner_id", "0");
            if (!newId.equals("0")) {
                idData = newId;
            } else {
                idData = Config.AD_ID_BANNER;
            }
            return idData.split(",");
        } catch (Exception e) {
            LogUtils.e(true, "getAdIdBannerArr error = " + e);
            return new String[]{Config.AD_ID_BANNER};
        }

    }


    public static String IS_OPEN_DEBUG = "close";
    /**
     * Only the exact value "GAME" from initConfig turns on the game settings. Neither the default
     * "inGame" nor the failure value "0" does.
     */
    public static String IS_GAME = "inGame";

    /**
     * Writes no storage: its values reach the "AS_" keys only if init runs afterwards. init runs
     * by itself only once, so call this before the first init, getId or idIsNull. If USE_DEBUG
     * contains "true", init's BuildConfig values then replace these.
     */
    public static void initConfig(Context context) {

        IS_OPEN_DEBUG = getData(context, "OPEN_DEBUG");

        // The meta-data value must be "id_GAME" to give "GAME" once getData strips the prefix.
        IS_GAME = getData(context, "IS_GAME");

        //初始化游戏相关配置
        if (IS_GAME.equals("GAME")) {
            IS_OUT_GAME = true;

            // Each missing or malformed key sets its field to "0". Fields not listed here, such as
            // AD_APP_KEY, PROMO_APP_NAME and AD_ID_BANNER2, keep their built-in values.
            UMENG_APP_KEY = getData(context, "UMENG_APP_KEY");
            PROMO_APP_ID = getData(context, "PROMO_APP_ID");
            PROMO_APP_KEY = getData(context, "PROMO_APP_KEY");
            AD_APP_ID = getData(context, "AD_APP_ID");
            AD_ID_SPLASH = getData(context, "AD_ID_SPLASH");
            AD_ID_BANNER = getData(context, "AD_ID_BANNER");
            AD_ID_NATIVE = getData(context, "AD_ID_NATIVE");
            AD_ID_FULLSCREEN_VIDEO = getData(context, "AD_ID_FULLSCREEN_VIDEO");
            AD_ID_HALFSCREEN_VIDEO = getData(context, "AD_ID_HALFSCREEN_VIDEO");
            AD_ID_FULLSCREEN_IMAGE = getData(context, "AD_ID_FULLSCREEN_IMAGE");
            AD_ID_REWARD_VIDEO = getData(context, "AD_ID_REWARD_VIDEO");
            AD_ID_FEED = getData(context, "AD_ID_FEED");
            // The arrays were built from the built-in IDs, so each is rebuilt from the new ones.
            AD_ID_FEED_ARR = getAdIdFeedArr();
            AD_ID_NATIVE_ARR = getAdIdNativeArr();
            AD_ID_INTER_ARR = getAdIdInterArr();
            AD_ID_HALFINTER_ARR = getAdIdHalfInterArr();
            AD_ID_REWARD_ARR = getAdIdRewardArr();
            AD_ID_BANNER_ARR = getAdIdBannerArr();

        }

    }


    // Reads a manifest meta-data value and returns the part after "id_", or "0" on failure
    private static String getData(Context context, String key) {
        String str;
        // Only the piece between the first and second "id_" is kept: "id_x_id_y" gives "x_". A
        // bare "id_" splits to an empty array, so it also yields "0".
        try {
            // Without GET_META_DATA, metaData is null. A missing key, or a value with no "id_",
            // throws and yields "0". For example, "id_555" gives "555".
            str = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key)
                    .split("id_")[1];
        } catch (Exception e) {
            LogUtils.e(true, key + " is error");
            str = "0";
        }
        LogUtils.d(key + "=" + str);
        return str;

    }



}
