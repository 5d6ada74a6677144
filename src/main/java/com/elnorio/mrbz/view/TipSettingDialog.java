/*
 * A two-button prompt dialog. The cancel view only closes it, and the upgrade view calls
 * settingAgree() on the callback given at construction and then closes it. Both listeners are
 * attached in onCreate.
 */
package com.elnorio.mrbz.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.elnorio.mrbz.R;

public class TipSettingDialog extends Dialog {


    /**
     * Package-visible and must be non-null by the time the upgrade view is tapped.
     */
    TipSettingInterfaces tipSettingInterfaces;

    public TipSettingDialog(Context context, TipSettingInterfaces tipSettingInterfaces) {
        super(context, R.style.CustomProgressDialog);
        this.tipSettingInterfaces = tipSettingInterfaces;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_setting);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs while the dialog is still showing, and dismiss() follows it.
                tipSettingInterfaces.settingAgree();
                dismiss();
            }
        });

    }


    public interface TipSettingInterfaces {
        void settingAgree();
    }
}
