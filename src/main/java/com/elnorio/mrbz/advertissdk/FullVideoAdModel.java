/*
 * Loads a Pangle full-screen video ad for a code id and reports the outcome through
 * FullVideoInterfaces. The singleton keeps the activity and listener from setConfig, and the
 * static load is shared with ChapingAdModel. setConfig must run before load(), since load() passes
 * the stored fields straight on.
 */
package com.elnorio.mrbz.advertissdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Pangle full-screen video ad. Without an ad the caller gets videoError.
 */
public class FullVideoAdModel {

    private static FullVideoAdModel instance;
    private Activity mActivity;
    private FullVideoInterfaces mListener;

    /**
     * In the code shown, only videoError is ever called; videoClose is never reached.
     */
    public interface FullVideoInterfaces {
        void videoClose();

        void videoError(String msg);
    }

    public static synchronized FullVideoAdModel getInstance() {
        if (instance == null) instance = new FullVideoAdModel();
        return instance;
    }

    public void setConfig(Activity activity, FullVideoInterfaces listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void load() {
        load(mActivity, "YOUR_PANGLE_FULL_VIDEO_ID", mListener);
    }

    /**
     * Package-private so ChapingAdModel can reuse it with its own code id; both outcomes call the
     * listener, so it must be non-null.
     */
    static void load(Activity activity, String codeId, final FullVideoInterfaces listener) {
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).build();
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's error code is dropped; only its message reaches the listener.
                listener.videoError(message);
            }

            @Override
            public void onFullScreenVideoAdLoad(Object ad) {
                // The stand-in SDK hands out no showable ad: nothing was watched.
                listener.videoError("ad not shown");
            }
        });
    }
}
