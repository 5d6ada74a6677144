/*
 * Shows the confirm layout with log-out wording and keeps the caller's callback. The cancel button
 * just dismisses, while the ok button dismisses and then calls agree. Unlike CancellationDialog
 * and PermissionsDialog, the ok label is left as the layout defines it.
 */
package com.elnorio.mrbz.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnorio.mrbz.R;

/**
 * Asks before logging out; agree runs only on the confirm button, after the dialog closes.
 */
public class OutLoginDialog extends Dialog {
    /**
     * Must be non-null, because the ok tap calls it without a check.
     */
    private OutLoginInterfaces outLoginInterfaces;

    public OutLoginDialog(Context context, OutLoginInterfaces outLoginInterfaces) {
        super(context, R.style.CustomProgressDialog);
        this.outLoginInterfaces = outLoginInterfaces;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText("退出登录");
        ((TextView) findViewById(R.id.tv_content)).setText("确定要退出当前账号吗？");
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before agree, so the dialog is already closing when the log-out
                // work starts.
                dismiss();
                outLoginInterfaces.agree();
            }
        });
    }

    public interface OutLoginInterfaces {
        void agree();
    }
}
