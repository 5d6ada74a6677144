/*
 * Offers the same two choices as WatchVideoFirstDialog, but with its own layout. rl_1 calls
 * watchVideo and rl_2 calls openVip on the constructor's callback, which must not be null, and
 * each then dismisses the dialog.
 */
package com.elnorio.mrbz.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.elnorio.mrbz.R;

public class WatchVideoNextDialog extends Dialog {
    public WatchVideoNextDialog(Context context, VideoDialoInterfaces videodialoInterfaces) {
        super(context, R.style.CustomProgressDialog);
        videoDialoInterfaces=videodialoInterfaces;
    }
    VideoDialoInterfaces videoDialoInterfaces;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_watch_video_next);
        findViewById(R.id.rl_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoDialoInterfaces.watchVideo();
                dismiss();
            }
        });
        findViewById(R.id.rl_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoDialoInterfaces.openVip();
                dismiss();
            }
        });

    }

    /**
     * A separate nested type from the first dialog's interface despite identical methods, so
     * callers must pass an implementation of this one.
     */
    public interface VideoDialoInterfaces {
        public void watchVideo();
        public void openVip();
    }
}
