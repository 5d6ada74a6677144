package com.elnorio.mrbz.utils;

import android.app.Activity;
import android.view.ViewGroup;

public class StatusBarUtil {

    /**
     * Sets fitsSystemWindows on the first child of the activity's content view.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }
}
