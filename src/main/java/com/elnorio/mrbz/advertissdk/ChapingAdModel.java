package com.elnorio.mrbz.advertissdk;

import android.app.Activity;

/**
 * Interstitial (插屏) ad over Pangle's full-screen loader. isStart is set while one is under way;
 * the caller clears it on close or error.
 */
public class ChapingAdModel {

    public static boolean isStart;
    private static ChapingAdModel instance;
    private Activity mActivity;
    private FullVideoInterfaces mListener;

    public interface FullVideoInterfaces extends FullVideoAdModel.FullVideoInterfaces {
    }

    public static synchronized ChapingAdModel getInstance() {
        if (instance == null) instance = new ChapingAdModel();
        return instance;
    }

    public void setConfig(Activity activity, FullVideoInterfaces listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void load() {
        if (isStart) return;
        isStart = true;
        FullVideoAdModel.load(mActivity, "YOUR_PANGLE_INTERSTITIAL_ID", mListener);
    }
}
