// Stand-in for the Pangle ad SDK's TTAdManager: no ad service here, every load reports "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    private static final int NO_AD = 20001;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
                handler.post(() -> listener.onError(NO_AD, "没有广告"));
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
                handler.post(() -> listener.onError(NO_AD, "没有广告"));
            }
        };
    }

    // No ad service, so no permission is asked for.
    public void requestPermissionIfNecessary(Context context) {
    }
}
