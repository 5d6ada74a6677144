/*
 * Converts between dp and pixels and reads screen size from the display metrics.
 */
package com.elnorio.mrbz.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.elnorio.mrbz.XApplication;

public class DisplayHelper {

    public static int dp2px(Context context, int dp) {
        // The +0.5f rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The screen's height / width, e.g. 1920 / 1080 gives 1.78.
     */
    public static float computeProportion() {
        DisplayMetrics dm = XApplication.getInstance().getResources().getDisplayMetrics();
        // Scaling by 100 before Math.round keeps two decimals: 1920 * 100 / 1080 = 177.78, which
        // rounds to 178 and becomes 1.78.
        return Math.round(dm.heightPixels * 100f / dm.widthPixels) / 100f;
    }
}
