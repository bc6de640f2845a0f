/*
 * Reads the interstitial cooldown from the shared-preferences string "inter_config". It also keeps
 * process-wide loading, showing, show-time and timeout state. The state fields are plain statics
 * changed only through their setters, so all callers share one set of values.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.backstage.backstageControlMean;
import com.gallavik.utils.SPUtils;

import org.json.JSONObject;

public class InterConfig {

    private static final int gameCD = 1;

    public static String getData(){
        return SPUtils.getString("inter_config");
    }

    public static int getGameCD(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"gameCD",gameCD+""));
            // Stored seconds become milliseconds. The default 1 gives 1000, and a non-integer
            // value also yields 1000.
            return actjsondata*1000;
        }catch (Exception e){
            return gameCD*1000;
        }
    }

    private static boolean mIsLoading = false;
    private static boolean mIsShowing = false;
    /**
     * Boxed Long starting at 0L. setShowTime accepts null, so readers that unbox it must allow for
     * that.
     */
    private static Long mShowTime = 0L;
    private static boolean mShowIsTimeout = false;
    public static void setIsLoading(boolean mIsLoading) {
        InterConfig.mIsLoading = mIsLoading;
    }
    public static boolean getIsLoading() {
        return mIsLoading;
    }
    public static void setShowTime(Long mShowTime) {
        InterConfig.mShowTime = mShowTime;
    }
    public static Long getShowTime() {
        return mShowTime;
    }
    public static void setIsShowing(boolean mIsShowing) {
        InterConfig.mIsShowing = mIsShowing;
    }
    public static boolean getIsShowing() {
        return mIsShowing;
    }
    public static void setShowIsTimeout(boolean mShowIsTimeout) {
        InterConfig.mShowIsTimeout = mShowIsTimeout;
    }
    public static boolean getShowIsTimeout() {
        return mShowIsTimeout;
    }

}
