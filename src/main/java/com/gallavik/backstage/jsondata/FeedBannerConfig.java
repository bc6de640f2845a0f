/*
 * Holds feed-banner settings read from the shared-preferences string "feed_banner_config",
 * together with runtime state for the feed-banner ad. Each setting getter re-parses that string,
 * looks up one key with a built-in fallback, and returns the fallback when anything throws. The
 * loading, showing and show-time fields are plain statics written by setters and read by getters.
 * Every caller in the process therefore sees the same values, and nothing here enforces an order
 * between them.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.backstage.backstageControlMean;
import com.gallavik.utils.SPUtils;

import org.json.JSONObject;

public class FeedBannerConfig {

    private static final int gameCD = 1;
    /**
     * Public and non-final, so other code can change the default that getIsOpenCache uses, both as
     * the JSON fallback and in its catch path.
     */
    public static String isOpenCacheIgnore = "true";

    public static String getData(){
        return SPUtils.getString("feed_banner_config");
    }

    public static int getGameCD(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"gameCD",gameCD+""));
            // The default 1 gives 1000 ms; a non-integer value gives the same.
            return actjsondata*1000;
        }catch (Exception e){
            return gameCD*1000;
        }
    }

    //惰性获取closeSize配置（默认0）
    public static int getCloseSize(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"closeSize","0"));
            return actjsondata;
        }catch (Exception e){
            return 0;
        }
    }


    //惰性判断Banner偏移大小
    public static int getPositionBottomLeave(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"positionBottomLeave","0"));
            return actjsondata;
        }catch (Exception e){
            return 0;
        }
    }




    //惰性判断是否需要开启二次请求广告（默认关闭）
    public static boolean getIsOpenRefresh(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            String actjsondata = backstageControlMean.getJSONString(jsondata,"isOpenRefresh","0");
            // Only "1" or "true" enable refresh; "yes" or "2" count as off.
            if(actjsondata.equals("1") || actjsondata.equals("true")){
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            return false;
        }
    }

    //惰性判断广告二次请求广告间隔（默认为0s）
    public static int getRefreshCD(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            // Returned as stored, with no scaling, unlike getGameCD.
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"refreshCD","0"));
            return actjsondata;
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * 惰性判断是否需要缓存广告（默认开启）
     */
    public static boolean getIsOpenCache(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            String actjsondata = backstageControlMean.getJSONString(jsondata,"isOpenCache",isOpenCacheIgnore);
            // A value read from JSON such as "on" gives false, while a parse failure falls back to
            // isOpenCacheIgnore.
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



    private static boolean mIsLoading = false;
    private static boolean mIsShowing = false;
    /**
     * Boxed Long starting at 0L. setShowTime accepts null, so callers that unbox it must allow for
     * that.
     */
    private static Long mShowTime = 0L;
    public static void setIsLoading(boolean mIsLoading) {
        FeedBannerConfig.mIsLoading = mIsLoading;
    }
    public static boolean getIsLoading() {
        return mIsLoading;
    }
    public static void setShowTime(Long mShowTime) {
        FeedBannerConfig.mShowTime = mShowTime;
    }
    public static Long getShowTime() {
        return mShowTime;
    }
    public static void setIsShowing(boolean mIsShowing) {
        FeedBannerConfig.mIsShowing = mIsShowing;
    }
    public static boolean getIsShowing() {
        return mIsShowing;
    }


}
