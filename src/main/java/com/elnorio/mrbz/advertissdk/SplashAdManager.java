package com.elnorio.mrbz.advertissdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Asks Pangle for a splash ad for the container; without one the app moves on (startNext).
 */
public class SplashAdManager {

    private static final int TIMEOUT = 3000;

    public static SplashAdManager newInstance() {
        return new SplashAdManager();
    }

    public void showSplashAd(Activity activity, ViewGroup container, final IStartNext next) {
        AdSlot slot = new AdSlot.Builder().setCodeId("YOUR_PANGLE_SPLASH_ID").build();
        TTAdManagerHolder.get().createAdNative(activity).loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                next.onAdShow(false);
                next.startNext();
            }

            @Override
            public void onSplashAdLoad(Object ad) {
                // The stand-in SDK hands out no showable ad, so the app moves on.
                next.startNext();
            }
        }, TIMEOUT);
    }
}
