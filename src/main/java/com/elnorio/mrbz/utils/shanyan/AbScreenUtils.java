package com.elnorio.mrbz.utils.shanyan;

import android.content.Context;
import android.util.DisplayMetrics;

import com.elnorio.mrbz.utils.DisplayHelper;

/**
 * Screen sizes for the one-key login page layout.
 */
public class AbScreenUtils {

    public static int dp2px(Context context, int dp) {
        return DisplayHelper.dp2px(context, dp);
    }

    /**
     * The screen width, in dp when inDp is true, else in pixels.
     */
    public static int getScreenWidth(Context context, boolean inDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return inDp ? (int) (dm.widthPixels / dm.density) : dm.widthPixels;
    }
}
