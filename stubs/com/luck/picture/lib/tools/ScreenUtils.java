/*
 * Stand-in for PictureSelector 2's ScreenUtils, which no registry here serves: only the member
 * that the project calls, read from the display metrics.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
