package com.gallavik.backstage;

import org.json.JSONObject;

public class backstageControlMean {

    /**
     * The value as text, or defValue where the key is missing or null.
     */
    public static String getJSONString(JSONObject jsonObject, String key, String defValue) {
        if (jsonObject.isNull(key)) {
            return defValue;
        }
        return jsonObject.optString(key, defValue);
    }

    public static boolean isJSONObject(JSONObject jsonObject, String key) {
        return jsonObject.optJSONObject(key) != null;
    }
}
