/*
 * Reads reward-ad settings from the shared-preferences string "reward_config": a cooldown in
 * milliseconds and a cache switch whose default depends on the promo channel. Both getters
 * re-parse the string on each call and fall back to built-in values when parsing fails.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.backstage.backstageControlMean;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.SPUtils;

import org.json.JSONObject;

public class RewardConfig {


    private static final int gameCD = 1;

    public static String isOpenCacheIgnore = "true";


    public static String getData(){
        return SPUtils.getString("reward_config");
    }

    public static int getGameCD(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"gameCD",gameCD+""));
            // The default 1 second gives 1000.
            return actjsondata*1000;
        }catch (Exception e){
            return gameCD*1000;
        }
    }


    /**
     * 惰性判断是否需要缓存广告（默认开启）
     * 华为渠道默认关闭
     */
    public static boolean getIsOpenCache(){
        try{
            // Once the channel matches, isOpenCacheIgnore stays "false" for later calls and for
            // the catch path below. A null channel throws and falls to that catch.
            if(AppUtils.getPromoChannel().equals("huawei")){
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
            if(isOpenCacheIgnore.equals("true")){
                return true;
            }else {
                return false;
            }
        }
    }



}
