/*
 * Counts down on a TextView. Each tick disables it and shows the seconds left, and the finish call
 * enables it again with the retry text.
 */
package com.elnorio.mrbz.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Verification-code button countdown: disabled while counting, showing the seconds left.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Rounds up, so the label never shows 0s while time remains: 59001 ms gives (59001 + 999)
        // / 1000 = 60s, and 59000 ms gives 59s.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setEnabled(true);
        mTextView.setText("重新获取");
    }
}
