// Stand-in for the GDT ad SDK's UnifiedInterstitialAD: no ad service here, every load reports "no ad".
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAD(new AdError(5004, "没有广告"));
            }
        });
    }

    // Nothing was loaded, so there is nothing to show or close.
    public void show() {
    }

    public void close() {
    }

    public void destroy() {
        listener = null;
    }
}
