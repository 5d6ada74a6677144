/*
 * Wraps Pangle's TTAdSdk: init registers the app id and name, and get returns the SDK's manager,
 * from which the ad classes create their loaders.
 */
package com.elnorio.mrbz.advertissdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Initialises the Pangle SDK and hands out its TTAdManager.
 */
public class TTAdManagerHolder {

    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_PANGLE_APP_ID").appName("壁纸").build());
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
