/*
 * Initializes two ad SDKs at startup: TTAdManagerHolder first, then GDTAdSdk with a fixed key.
 */
package com.elnorio.mrbz.advertissdk;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

public class SplashConfig {

    public static void init(Context context) {
        TTAdManagerHolder.init(context);
        GDTAdSdk.init(context, "otherKey");
    }
}
