/*
 * Provides feed-native ad settings from the shared-preferences string "feed_native_config" and
 * keeps process-wide runtime state for that ad type. Every getter parses the string again, reads
 * one key with a built-in fallback, and returns that fallback if anything throws. Boolean switches
 * go through ConfigUtils.backBoolean, while the cache switch uses its own "1"/"true" check. Text
 * settings such as onlyOneAd, loopHalfInter and uiStyles are returned raw for callers to
 * interpret.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.backstage.backstageControlMean;
import com.gallavik.utils.SPUtils;

import org.json.JSONObject;

public class FeedNativeConfig {

    private static final int gameCD = 1;
    /**
     * Defaults are kept as strings so they pass straight into getJSONString and backBoolean.
     */
    private static final String isNeedHideBanner = "1";
    public static String isOpenCacheIgnore = "true";
    private static final String isNeedSetSize  = "1";

    public static String getData(){
        return SPUtils.getString("feed_native_config");
    }

    public static int getGameCD(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"gameCD",gameCD+""));
            return actjsondata*1000;
        }catch (Exception e){
            return gameCD*1000;
        }
    }


    //惰性判断是否需要隐藏banner（默认"1"）
    public static boolean isNeedHideBanner(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            String actjsondata = backstageControlMean.getJSONString(jsondata,"isNeedHideBanner",isNeedHideBanner);
            return ConfigUtils.backBoolean(actjsondata);
        }catch (Exception e){
            // A failed parse runs the same constant through backBoolean, so it is treated as a
            // stored "1".
            return ConfigUtils.backBoolean(isNeedHideBanner);
        }
    }


    //惰性获取onlyOneAd配置（默认"1"）
    public static String onlyOneAd(){
        // Assigned before the try so the catch can return "1". Unlike NativeConfig.onlyOneAd, this
        // returns the raw string rather than a boolean.
        String actjsondata = "1";
        try{
            JSONObject jsondata = new JSONObject(getData());
            actjsondata = backstageControlMean.getJSONString(jsondata,"onlyOneAd",actjsondata);
            return actjsondata;
        }catch (Exception e){
            return actjsondata;
        }
    }


    /**
     * 惰性判断是否需要缓存广告（默认开启）
     */
    public static boolean getIsOpenCache(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            String actjsondata = backstageControlMean.getJSONString(jsondata,"isOpenCache",isOpenCacheIgnore);
            // Only "1" or "true" count as on. A value read from JSON such as "0" or "on" gives
            // false, while a parse failure falls back to isOpenCacheIgnore.
            if(actjsondata.equals("1") || actjsondata.equals("true")){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            if(isOpenCacheIgnore.equals("true")){
                return true;
            }else {
                return false;
            }
        }
    }


    //惰性获取loopHalfInter配置(默认0)
    public static String isLoopHalfInter(){
        String actjsondata = "0";
        try{
            JSONObject jsondata = new JSONObject(getData());
            actjsondata = backstageControlMean.getJSONString(jsondata,"loopHalfInter",actjsondata);
            return actjsondata;
        }catch (Exception e){
            return actjsondata;
        }
    }

    //惰性判断是否需要设置尺寸（默认"1"）
    public static boolean isNeedSetSize(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            String actjsondata = backstageControlMean.getJSONString(jsondata,"isNeedSetSize",isNeedSetSize);
            return ConfigUtils.backBoolean(actjsondata);
        }catch (Exception e){
            return ConfigUtils.backBoolean(isNeedSetSize);
        }
    }

    //惰性判断需要展示的样式（默认black）
    public static String uiStyles(){
        // Any string is returned as is; nothing here limits it to known style names.
        String actjsondata = "black";
        try{
            JSONObject jsondata = new JSONObject(getData());
            actjsondata = backstageControlMean.getJSONString(jsondata,"uiStyles",actjsondata);
            return actjsondata;
        }catch (Exception e){
            return actjsondata;
        }
    }

    /**
     * These four flags are shared by all callers and change only through their setters.
     */
    private static boolean mIsLoading = false;
    private static boolean mIsShowing = false;
    private static Long mShowTime = 0L;
    /**
     * Only its own setter and getter touch it here; other code decides when a show counts as timed
     * out.
     */
    private static boolean mShowIsTimeout = false;
    public static void setIsLoading(boolean mIsLoading) {
        FeedNativeConfig.mIsLoading = mIsLoading;
    }
    public static boolean getIsLoading() {
        return mIsLoading;
    }
    public static void setShowTime(Long mShowTime) {
        FeedNativeConfig.mShowTime = mShowTime;
    }
    public static Long getShowTime() {
        return mShowTime;
    }
    public static void setIsShowing(boolean mIsShowing) {
        FeedNativeConfig.mIsShowing = mIsShowing;
    }
    public static boolean getIsShowing() {
        return mIsShowing;
    }
    public static void setShowIsTimeout(boolean mShowIsTimeout) {
        FeedNativeConfig.mShowIsTimeout = mShowIsTimeout;
    }
    public static boolean getShowIsTimeout() {
        return mShowIsTimeout;
    }

}
