package com.gallavik;

import android.view.Gravity;

public class XlabMean {

    /**
     * 1 top, 2 centre, 3 bottom, as SpotMean numbers positions; anything else is bottom.
     */
    public static int convertGravity(int position) {
        switch (position) {
            case 1:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 2:
                return Gravity.CENTER;
            default:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }
}
