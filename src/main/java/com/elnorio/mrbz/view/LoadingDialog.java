/*
 * A loading dialog that cannot be cancelled by the user. It shows a spinner with a message, then
 * can switch to a success or failure icon with a result text and close itself one second later.
 * onCreate inflates the layout and caches the three views. The two show methods reset the dialog
 * to the spinner state. dismissDialog swaps the spinner for an icon and posts a delayed message,
 * which mHandler turns into dismiss().
 */
package com.elnorio.mrbz.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnorio.mrbz.R;

/**
 * 加载弹框
 */
public class LoadingDialog extends Dialog {

    private TextView textView;
    private ProgressBar progressBar;
    private ImageView mImageView;
    //延时关闭消息
    private static final int LOAD_MSG = 1;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logding_dialog_layout);
        // With both settings off, neither the back key nor an outside touch closes the dialog, so
        // only dismiss calls do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        textView = findViewById(R.id.logding_tv);
        progressBar = findViewById(R.id.logding_loding);
        mImageView = findViewById(R.id.logding_img);
    }

    @Override
    public void show() {
        // The views are null on the first call because super.show() runs onCreate afterward, so
        // the layout's own text appears. Later calls reset a dialog still showing a result icon
        // back to the spinner.
        if (textView != null) {
            textView.setText("加载中...");
            progressBar.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
        }
        super.show();
    }

    public void show(String msg) {
        // Runs onCreate on the first call, so the views exist to take the message.
        create();
        if (textView != null) {
            textView.setText(msg);
            progressBar.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
        }
        super.show();
    }

    /**
     * dialog结束动画
     *
     * @param content
     */
    public void dismissDialog(boolean isSuccess, String content) {
        // The views must already exist, for example through an earlier show, or these fields are
        // still null.
        progressBar.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        // Concatenating with "" shows a null content as the text "null" instead of passing null.
        textView.setText("" + content);
        mImageView.setImageResource(isSuccess ? R.drawable.load_suc_icon : R.drawable.load_fail_icon);
        // Closing waits 1000 ms so the icon and text stay visible for one second.
        mHandler.sendEmptyMessageDelayed(LOAD_MSG, 1000);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog. Every
     * message dismisses it, whatever its what code.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_MSG:
                    dismiss();
                    break;
                default:
                    dismiss();
                    break;
            }
        }

    };

}
