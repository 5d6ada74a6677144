/*
 * Wraps the confirm layout with storage-permission wording and relabels both buttons. Each button
 * tap calls exactly one callback method: close for the cancel button and permissionRight for ok.
 * Back-key dismissal is not turned off here, and when it is used neither method runs.
 */
package com.elnorio.mrbz.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnorio.mrbz.R;

/**
 * Explains the storage permission before the system prompt. Each button closes the dialog and then
 * reports the choice.
 */
public class PermissionsDialog extends Dialog {
    /**
     * Both buttons call into it without a check, so it must be non-null.
     */
    private PermissionsInterfaces permissionsInterfaces;

    public PermissionsDialog(Context context, PermissionsInterfaces permissionsInterfaces) {
        super(context, R.style.CustomProgressDialog);
        this.permissionsInterfaces = permissionsInterfaces;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText("权限申请");
        ((TextView) findViewById(R.id.tv_content)).setText("下载和设置壁纸需要存储权限，用于保存图片到相册。");
        ((TextView) findViewById(R.id.tv_cancel)).setText("暂不");
        ((TextView) findViewById(R.id.tv_ok)).setText("去开启");
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes before the report, so the caller can go on without the permission
                // while no dialog is left on screen.
                dismiss();
                permissionsInterfaces.close();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before permissionRight runs, so the system prompt the
                // caller may raise next appears with nothing of this dialog left behind it.
                permissionsInterfaces.permissionRight();
            }
        });
    }

    public interface PermissionsInterfaces {
        void permissionRight();

        void close();
    }
}
