/*
 * Reads the stored plan JSON text and splits a point's spot field and action field into name
 * lists. Both ASCII and full-width commas count as separators. A missing or null field is split as
 * an empty string.
 */
package com.gallavik.backstage.jsondata;

import com.gallavik.backstage.backstageControlMean;
import com.gallavik.spot.SpotAnalysis;
import com.gallavik.utils.SPUtils;

import org.json.JSONObject;

/**
 * Reads "plan_config": points "点0", "点1"... each naming game spots ("埋点") and actions ("执行").
 */
public class planConfig {

    public static String getData() {
        return SPUtils.getString("plan_config");
    }

    public static String[] gameSpotName(JSONObject point) {
        return SpotAnalysis.mySplit(backstageControlMean.getJSONString(point, "埋点", ""), ",", "，");
    }

    public static String[] gameExeName(JSONObject point) {
        return SpotAnalysis.mySplit(backstageControlMean.getJSONString(point, "执行", ""), ",", "，");
    }
}
