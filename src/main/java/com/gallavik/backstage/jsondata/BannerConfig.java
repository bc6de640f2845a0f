/*
 * Reads banner settings from the shared-preferences string "banner_config", parsing it anew on
 * every call. Each getter falls back to a fixed default when the string is not valid JSON or the
 * value is not an integer.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.backstage.backstageControlMean;
import com.gallavik.utils.SPUtils;

import org.json.JSONObject;

public class BannerConfig {

    private static final int gameCD = 1;

    public static String getData(){
        return SPUtils.getString("banner_config");
    }

    public static int getGameCD(){
        try{
            JSONObject jsondata = new JSONObject(getData());
            int actjsondata = Integer.parseInt(backstageControlMean.getJSONString(jsondata,"gameCD",gameCD+""));
            // Seconds become milliseconds; the default 1 gives 1000.
            return actjsondata*1000;
        }catch (Exception e){
            return gameCD*1000;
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


}
