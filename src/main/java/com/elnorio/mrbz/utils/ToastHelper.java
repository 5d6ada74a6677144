/*
 * Shows messages as long toasts and cancels any earlier one, so only one stays visible. Every call
 * goes through the main looper.
 */
package com.elnorio.mrbz.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.elnorio.mrbz.XApplication;

/**
 * <p>Toast通知，保证应用内只有一个通知出现</p>
 *
 */
public class ToastHelper {

    private static Toast mToast;

    private static void show(String msg) {
        XApplication mApplication = XApplication.getInstance();
        // Does nothing until the application instance exists.
        if (mApplication == null) return;
        if (mToast == null) {
            mToast = Toast.makeText(mApplication, msg, Toast.LENGTH_LONG);
        } else {
            // The earlier toast's view is reused for the new toast after the earlier toast is
            // cancelled.
            View v = mToast.getView();
            mToast.cancel();
            mToast = new Toast(mApplication);
            mToast.setView(v);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setText(msg);
        }
        mToast.show();
    }

    public static void showToast(final String msg) {
        // Posting to the main looper lets callers on any thread show a toast.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                show(msg);
            }
        });
    }
}
