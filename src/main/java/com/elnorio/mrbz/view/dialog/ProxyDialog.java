/*
 * Consent dialog built on the dialog_proxy layout. The two link taps start WebActivity and then
 * notify the listener, leaving the choice still open. The two choice taps dismiss and then report.
 * Each tap triggers exactly one of the listener's four methods.
 */
package com.elnorio.mrbz.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.ui.activity.WebActivity;

/**
 * Privacy consent. It cannot be dismissed without a choice; agree / disagree close it and then
 * report. The two links open the documents and leave the dialog up.
 */
public class ProxyDialog extends Dialog {
    private IProxyListener proxyListener;

    public ProxyDialog(Context context, IProxyListener proxyListener) {
        super(context, R.style.CustomProgressDialog);
        this.proxyListener = proxyListener;
        // Both flags are set in the constructor, before any show, so neither the back key nor a
        // touch outside can close the dialog; only the two choice buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_proxy);
        findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts WebActivity with "1" for this link, while the privacy link passes "2".
                // The listener is notified afterwards. There is no dismiss, so the consent is
                // still pending when the user comes back.
                WebActivity.actionStart(getContext(), "1");
                proxyListener.clickProxy();
            }
        });
        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.actionStart(getContext(), "2");
                proxyListener.clickPublic();
            }
        });
        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so the listener can finish the activity or
                // show another dialog without this one still on screen.
                dismiss();
                proxyListener.clickCancel();
            }
        });
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                proxyListener.clickSure();
            }
        });
    }
}
