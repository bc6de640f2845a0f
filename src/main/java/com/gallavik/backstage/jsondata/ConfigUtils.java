/*
 * Only exactly "1" or "true" is on; "0", "TRUE" or any other text is off.
 */
package com.gallavik.backstage.jsondata;

public class ConfigUtils {

    public static boolean backBoolean(String value) {
        return value.equals("1") || value.equals("true");
    }
}
