/*
 * Fills the shared confirm layout with cancellation wording and relabels its ok button. The
 * constructor keeps the caller's callback. The cancel button only closes the dialog. The ok button
 * closes it and then calls cancelUser, so the callback runs once for each confirm tap.
 */
package com.elnorio.mrbz.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnorio.mrbz.R;

/**
 * Warns before applying for account cancellation; cancelUser runs only on the confirm button.
 */
public class CancellationDialog extends Dialog {
    /**
     * Must be non-null, because the ok tap calls it without a check.
     */
    private CancellationInterfaces cancellationInterfaces;

    public CancellationDialog(Context context, CancellationInterfaces cancellationInterfaces) {
        super(context, R.style.CustomProgressDialog);
        this.cancellationInterfaces = cancellationInterfaces;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById lookups below, which would otherwise
        // find nothing.
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText("注销账号");
        ((TextView) findViewById(R.id.tv_content)).setText("注销后，账号的资料、上传和会员权益将被清除且无法恢复。确定申请注销吗？");
        ((TextView) findViewById(R.id.tv_ok)).setText("确认注销");
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing when cancelUser runs, so
                // the callback can open another screen or dialog without this one on top.
                dismiss();
                cancellationInterfaces.cancelUser();
            }
        });
    }

    public interface CancellationInterfaces {
        void cancelUser();
    }
}
