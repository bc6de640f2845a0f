/*
 * Reads the fields of one loop-timer entry from a JSONObject the caller passes in, rather than
 * from stored preferences. It also keeps one shown flag per ad type. Each getter asks
 * backstageControlMean.getJSONString for a single key with a fallback, and returns that fallback
 * if the lookup or integer parsing throws. The six flags are plain statics that other code sets
 * and reads through their setters and getters, shared by every caller in the process.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.backstage.backstageControlMean;

import org.json.JSONObject;

public class timerConfig {

    //【循环计时】获取循环次数
    public static int getNum(JSONObject jsonObject){
        try{
            // A non-integer value such as "3.5" ends in the catch and returns 0, the same as the
            // default.
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsonObject,"num","0"));
            return actjsondata;
        }catch (Exception e){
            return 0;
        }
    }

    //【循环计时】获取循环时间
    public static int getTime(JSONObject jsonObject){
        try{
            // Returned unscaled, unlike the config classes' cooldown getters, which multiply by
            // 1000; a non-integer gives 0.
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsonObject,"time","0"));
            return actjsondata;
        }catch (Exception e){
            return 0;
        }
    }

    //【循环计时】获取循环展示目标平台
    public static String getScope(JSONObject jsonObject){
        try{
            // The fallback "all" serves both as the lookup default and as the result on any
            // exception.
            String actjsondata = backstageControlMean.getJSONString(jsonObject,"scope", "all");
            return actjsondata;
        }catch (Exception e){
            return "all";
        }
    }

    //【循环计时】获取ad语句
    public static String getAd(JSONObject jsonObject){
        try{
            // The empty string is the fallback here, as it is for ui, ad1 and ad2.
            String actjsondata = backstageControlMean.getJSONString(jsonObject,"ad", "");
            return actjsondata;
        }catch (Exception e){
            return "";
        }
    }

    //【循环计时】获取ui语句
    public static String getUi(JSONObject jsonObject){
        try{
            String actjsondata = backstageControlMean.getJSONString(jsonObject,"ui", "");
            return actjsondata;
        }catch (Exception e){
            return "";
        }
    }

    //【循环计时】是否启用LTV方案
    public static boolean getUseLtv(JSONObject jsonObject){
        try{
            String actjsondata = backstageControlMean.getJSONString(jsonObject,"useLtv", "0");
            // Only the exact string "1" enables LTV, so "true" gives false.
            if(actjsondata.equals("1")){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            return false;
        }
    }

    //【循环计时】是否需要强行执行回调方法
    public static String getIsNeedCallBack(JSONObject jsonObject){
        try{
            // Returned as a string with default "1", left for callers to interpret.
            String actjsondata = backstageControlMean.getJSONString(jsonObject,"isNeedCallBack", "1");
            return actjsondata;
        }catch (Exception e){
            return "1";
        }
    }

    //【循环计时】获取用于置换的语句1
    public static String getAd1(JSONObject jsonObject){
        try{
            String actjsondata = backstageControlMean.getJSONString(jsonObject,"ad1", "");
            return actjsondata;
        }catch (Exception e){
            return "";
        }
    }

    //【循环计时】获取用于置换的语句2
    public static String getAd2(JSONObject jsonObject){
        try{
            String actjsondata = backstageControlMean.getJSONString(jsonObject,"ad2", "");
            return actjsondata;
        }catch (Exception e){
            return "";
        }
    }




    //【循环计时】各类广告计时器展示状态
    private static boolean mBannerTimerIsShow = false;
    private static boolean mFeedBannerTimerIsShow = false;
    private static boolean mNativeTimerIsShow = false;
    private static boolean mFeedNativeTimerIsShow = false;
    private static boolean mInterTimerIsShow = false;
    private static boolean mRewardTimerIsShow = false;

    /**
     * Each setter overwrites one process-wide flag independently of the other five.
     */
    public static void setBannerTimerIsShow(boolean mBannerTimerIsShow) {
        timerConfig.mBannerTimerIsShow = mBannerTimerIsShow;
    }
    public static boolean getBannerTimerIsShow() {
        return mBannerTimerIsShow;
    }

    public static void setFeedBannerTimerIsShow(boolean mFeedBannerTimerIsShow) {
        timerConfig.mFeedBannerTimerIsShow = mFeedBannerTimerIsShow;
    }
    public static boolean getFeedBannerTimerIsShow() {
        return mFeedBannerTimerIsShow;
    }

    public static void setNativeTimerIsShow(boolean mNativeTimerIsShow) {
        timerConfig.mNativeTimerIsShow = mNativeTimerIsShow;
    }
    public static boolean getNativeTimerIsShow() {
        return mNativeTimerIsShow;
    }

    public static void setFeedNativeTimerIsShow(boolean mFeedNativeTimerIsShow) {
        timerConfig.mFeedNativeTimerIsShow = mFeedNativeTimerIsShow;
    }
    public static boolean getFeedNativeTimerIsShow() {
        return mFeedNativeTimerIsShow;
    }

    public static void setInterTimerIsShow(boolean mInterTimerIsShow) {
        timerConfig.mInterTimerIsShow = mInterTimerIsShow;
    }
    public static boolean getInterTimerIsShow() {
        return mInterTimerIsShow;
    }

    public static void setRewardTimerIsShow(boolean mRewardTimerIsShow) {
        timerConfig.mRewardTimerIsShow = mRewardTimerIsShow;
    }
    public static boolean getRewardTimerIsShow() {
        return mRewardTimerIsShow;
    }

}
