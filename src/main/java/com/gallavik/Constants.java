package com.gallavik;

public class Constants {
    /**
     * Preference that switches all ads off when it holds "0" or "false".
     */
    public static final String PREF_CAN_SHOW_AD = "can_show_ad";
}
