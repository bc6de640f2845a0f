/*
 * Reads ad-loading settings from the JSON string stored in shared preferences under "ad_config",
 * and parses it again on every call. Each getter looks up one key, passing a built-in constant as
 * the fallback to backstageControlMean.getJSONString. The getter returns that constant when the
 * stored string is absent, is not JSON, or holds a non-integer where a number is expected.
 * Interval and timeout getters multiply the stored number before returning it.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.backstage.backstageControlMean;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.SPUtils;

import org.json.JSONObject;

public class AdConfig {


    public static final int tryMaxLoad = 1;//当广告加载失败之后，尝试加载次数
    public static final int tryLoadCD = 3;//当广告加载失败之后，尝试再次加载间隔
    public static final int tryLoadAgainCD = 3;//当广告加载成功之后，下一次尝试加载间隔
    public static final int isNeedTryLoadAgain = 0;//是否尝试再次加载

    /**
     * Mutable default for getIsMustShow, also read by its catch path. Once the channel check sets
     * it to "false", it stays "false" for the rest of the process.
     */
    private static String  isMustShow = "true";//是否强制展示的默认值（华为渠道为false）
    private static final int loadingTime = 30;//【普通】广告尝试加载时间，超过则认为失败
    private static final int showingTime = 120;//【普通】广告正在展示时间 ， 超过则不管广告展示状态
    private static final int initTimeOut = 20;//【普通】广告初始化时间，超过则不再初始化接口回调

    public static String getData(){
        return SPUtils.getString("ad_config");
    }

    //惰性判断是否需要强制展示
    public static boolean getIsMustShow() {
        try {
            // Runs before parsing, so the lowered default still applies when the stored JSON is
            // missing or broken. A null channel throws here, and the catch then uses the current
            // default.
            if(AppUtils.getPromoChannel().equals("huawei")){
                isMustShow = "false";
            }
            JSONObject jsondata = new JSONObject(getData());
            String actjsondata = backstageControlMean.getJSONString(jsondata,"isMustShow",isMustShow);
            // Only "0" and "false" turn the switch off; any other string, such as "no" or "",
            // yields true.
            if(actjsondata.equals("0") || actjsondata.equals("false")){
                return false;
            }else{
                return true;
            }
        }catch (Exception e){
            // Reached on any exception, so the result is whatever isMustShow holds at that moment.
            if(isMustShow.equals("true")){
                return true;
            }else {
                return false;
            }
        }
    }


    //惰性判断是否开启失败重试加载（默认0）
    public static int getNeedTry(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            // Reads the key "tryLoadSwitch", not a key named after the field. A value such as
            // "yes" fails parseInt and returns 0.
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"tryLoadSwitch",isNeedTryLoadAgain+""));
            return actjsondata;
        }catch (Exception e){
            return isNeedTryLoadAgain;
        }
    }

    //惰性判断失败后最大重试加载次数
    public static int getTryMaxLoad(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"tryMaxLoad",tryMaxLoad+""));
            return actjsondata;
        }catch (Exception e){
            return tryMaxLoad;
        }
    }

    //惰性判断失败后重试加载间隔（毫秒）
    public static int getTryLoadCD(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"tryLoadCD",tryLoadCD+""));
            // Stored seconds become milliseconds, so 5 gives 5000. The int product wraps for
            // inputs above 2147483.
            return  actjsondata*1000;
        }catch (Exception e){
            return tryLoadCD*1000;
        }
    }

    //惰性判断再次加载间隔（毫秒）
    public static int getLoadAgainCD(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            // Reads the key "loadAgainCD"; the default 3 gives 3000.
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"loadAgainCD",tryLoadAgainCD+""));
            return actjsondata*1000;
        }catch (Exception e){
            return tryLoadAgainCD*1000;
        }
    }


    //惰性判断广告加载超时时间
    public static int loadingTime(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"loadingTime",loadingTime+""));
            // Scaled by 1021 rather than 1000, so the default 30 gives 30630. The same factor
            // turns showingTime's default of 120 into 122520.
            return actjsondata*1021;
        }catch (Exception e){
            return loadingTime*1021;
        }
    }

    //惰性判断广告展示时间
    public static int showingTime(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"showingTime",showingTime+""));
            return actjsondata*1021;
        }catch (Exception e){
            return showingTime*1021;
        }
    }

    //惰性判断广告初始化超时时间
    public static int initTimeOut(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"initTimeOut",initTimeOut+""));
            // The default 20 gives 20000; a non-integer value also ends at 20000.
            return actjsondata*1000;
        }catch (Exception e){
            return initTimeOut*1000;
        }
    }

    //惰性获取toLtvTime配置（默认0）
    public static int getToLtvTime(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            // Returned unscaled; 0 when parsing fails.
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"toLtvTime","0"));
            return actjsondata;
        }catch (Exception e){
            return 0;
        }
    }



}
