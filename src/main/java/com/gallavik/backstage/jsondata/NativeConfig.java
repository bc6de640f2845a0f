/*
 * Reads native-ad settings from the shared-preferences string "native_config" and tracks
 * process-wide runtime state for native ads. Each getter re-parses the string on every call and
 * looks up one key with a fallback, returning that fallback when parsing throws. The cache switch
 * also depends on the promo channel. That channel check changes the public isOpenCacheIgnore
 * default for the rest of the process.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.backstage.backstageControlMean;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.SPUtils;

import org.json.JSONObject;

public class NativeConfig {

    private static final int gameCD = 1;
    private static final String isNeedHideBanner = "1";
    /**
     * Public and mutable: getIsOpenCache lowers it to "false" for one channel, and other code may
     * set it directly.
     */
    public static String isOpenCacheIgnore = "true";

    public static String getData(){
        return SPUtils.getString("native_config");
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

    /**
     * 惰性判断是否需要隐藏banner（默认"1"）
     */
    public static boolean isNeedHideBanner(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            String actjsondata = backstageControlMean.getJSONString(jsondata,"isNeedHideBanner",isNeedHideBanner);
            return ConfigUtils.backBoolean(actjsondata);
        }catch (Exception e){
            return ConfigUtils.backBoolean(isNeedHideBanner);
        }
    }

    //惰性判断onlyOneAd是否为"1"（默认true）
    public static boolean onlyOneAd(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            String actjsondata = backstageControlMean.getJSONString(jsondata,"onlyOneAd","1");
            // Only the exact string "1" counts, so "true" yields false here, unlike
            // getIsOpenCache, which also accepts "true".
            if(actjsondata.equals("1")){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            // A parse failure falls back to true, matching the "1" default.
            return true;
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


    /**
     * 惰性判断是否需要缓存广告（默认开启）
     * vivo渠道默认关闭
     */
    public static boolean getIsOpenCache(){
        try{
            // Runs before parsing, so the lowered default also covers a missing or broken stored
            // string. A null channel throws here, and the catch then uses the current default.
            if(AppUtils.getPromoChannel().equals("vivo")){
                isOpenCacheIgnore = "false";
            }
            JSONObject jsondata = new JSONObject(getData());
            String actjsondata = backstageControlMean.getJSONString(jsondata,"isOpenCache",isOpenCacheIgnore);
            if(actjsondata.equals("1") || actjsondata.equals("true")){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            // Reached on any exception, including one from the channel lookup, so the result
            // follows whatever isOpenCacheIgnore holds at that moment.
            if(isOpenCacheIgnore.equals("true")){
                return true;
            }else {
                return false;
            }
        }
    }

    private static boolean mIsLoading = false;
    private static boolean mIsShowing = false;
    /**
     * Starts at 0L; it is boxed, so a setter call can make it null.
     */
    private static Long mShowTime = 0L;
    private static boolean mShowIsTimeout = false;
    public static void setIsLoading(boolean mIsLoading) {
        NativeConfig.mIsLoading = mIsLoading;
    }
    public static boolean getIsLoading() {
        return mIsLoading;
    }
    public static void setShowTime(Long mShowTime) {
        NativeConfig.mShowTime = mShowTime;
    }
    public static Long getShowTime() {
        return mShowTime;
    }
    public static void setIsShowing(boolean mIsShowing) {
        NativeConfig.mIsShowing = mIsShowing;
    }
    public static boolean getIsShowing() {
        return mIsShowing;
    }
    public static void setShowIsTimeout(boolean mShowIsTimeout) {
        NativeConfig.mShowIsTimeout = mShowIsTimeout;
    }
    public static boolean getShowIsTimeout() {
        return mShowIsTimeout;
    }

}
