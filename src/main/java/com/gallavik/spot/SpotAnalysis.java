/*
 * Parses a margin specification stored as text in a JSON config and returns the value for one
 * requested side. mySplit first turns full-width commas into the given separator and then splits,
 * so both comma forms divide entries. getMargins and getSize read the same 边距 key the same way,
 * and both return -1 for a side that is absent or for an orientation that matches no constant.
 */
package com.gallavik.spot;

import com.gallavik.ad.AdUtils;

import org.json.JSONObject;

public class SpotAnalysis {
    private static final String TAG = "SpotAnalysis.";
    public static final String Top = "top";
    public static final String Bottom = "bottom";
    public static final String Left = "left";
    public static final String Right = "right";

    /**
     * Replaces every replaceName with insertCharacters, then splits on it: mySplit("上边距10，下边距20",
     * ",", "，") gives ["上边距10","下边距20"]. Without the separator, the whole text comes back as a
     * one-element array, so "" yields [""]. String.split treats insertCharacters as a regular
     * expression.
     */
    public static String[] mySplit(String spotName, String insertCharacters,String replaceName)
    {
        spotName = spotName.replace(replaceName,insertCharacters);
        String[] pieces;
        if(spotName.contains(insertCharacters))
        {
            pieces = spotName.split(insertCharacters);
        }
        else
        {
            pieces = new String[]{spotName};
        }
        return pieces;
    }
    /**
     * Example: text "上边距10,左边距5" with orientation "left" reaches "左边距5", and split("边距") gives
     * ["左","5"], so the result is 5, while "top" gives 10 and "bottom" gives -1.
     */
    public static int getMargins(JSONObject data,String orientation)
    {
        String margins = AdUtils.getJsonValue(data,"边距","");
        String[] entries = SpotAnalysis.mySplit(margins, ",", "，");
        int top = -1;
        int bottom = -1;
        int left = -1;
        int right = -1;
        for (int i1 = 0; i1 < entries.length; i1++) {
            // Each entry sets at most one side, and a later entry for the same side overwrites an
            // earlier one. Non-numeric text after 边距 makes parseInt throw NumberFormatException,
            // and an entry ending at 边距 throws ArrayIndexOutOfBoundsException.
            if (entries[i1].contains("上边距")) {
                top = Integer.parseInt(entries[i1].split("边距")[1]);
            } else if (entries[i1].contains("下边距")) {
                bottom = Integer.parseInt(entries[i1].split("边距")[1]);
            } else if (entries[i1].contains("左边距")) {
                left = Integer.parseInt(entries[i1].split("边距")[1]);
            } else if (entries[i1].contains("右边距")) {
                right = Integer.parseInt(entries[i1].split("边距")[1]);
            }
        }

        // Matching is exact and case-sensitive against the four constants, and a null orientation
        // throws NullPointerException.
        if(orientation.equals(Top)) return top;
        if(orientation.equals(Bottom)) return bottom;
        if(orientation.equals(Left)) return left;
        if(orientation.equals(Right)) return right;
        return -1;

    }

    /**
     * Reads the same 边距 key and parses it identically to getMargins, so both return equal values
     * for the same data and orientation.
     */
    public static int getSize(JSONObject data,String orientation)
    {
        String size = AdUtils.getJsonValue(data,"边距","");
        String[] entries = SpotAnalysis.mySplit(size, ",", "，");
        int top = -1;
        int bottom = -1;
        int left = -1;
        int right = -1;
        for (int i1 = 0; i1 < entries.length; i1++) {
            if (entries[i1].contains("上边距")) {
                top = Integer.parseInt(entries[i1].split("边距")[1]);
            } else if (entries[i1].contains("下边距")) {
                bottom = Integer.parseInt(entries[i1].split("边距")[1]);
            } else if (entries[i1].contains("左边距")) {
                left = Integer.parseInt(entries[i1].split("边距")[1]);
            } else if (entries[i1].contains("右边距")) {
                right = Integer.parseInt(entries[i1].split("边距")[1]);
            }
        }
        if(orientation.equals(Top)) return top;
        if(orientation.equals(Bottom)) return bottom;
        if(orientation.equals(Left)) return left;
        if(orientation.equals(Right)) return right;
        return -1;
    }
}
