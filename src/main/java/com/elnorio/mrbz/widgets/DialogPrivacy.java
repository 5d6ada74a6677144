/*
 * Static helper that builds a ProxyDialog for the given activity and shows it at once. It maps the
 * dialog's listener onto a two-method callback: clickSure becomes agree and clickCancel becomes
 * disagree. The link callbacks do nothing, since ProxyDialog itself opens the documents.
 */
package com.elnorio.mrbz.widgets;

import android.app.Activity;

import com.elnorio.mrbz.view.dialog.IProxyListener;
import com.elnorio.mrbz.view.dialog.ProxyDialog;

/**
 * Shows the privacy consent again (the same dialog as at first start) and reports the choice.
 */
public class DialogPrivacy {

    /**
     * The callback must be non-null. It is captured by the anonymous listener and called only
     * after the dialog has dismissed.
     */
    public static void showPrivacyDialog(Activity activity, final PrivacyCallback callback) {
        new ProxyDialog(activity, new IProxyListener() {
            @Override
            public void clickPublic() {
            }

            @Override
            public void clickCancel() {
                callback.disagree();
            }

            @Override
            public void clickProxy() {
            }

            @Override
            public void clickSure() {
                callback.agree();
            }
        }).show();
    }

    public interface PrivacyCallback {
        void agree();

        void disagree();
    }
}
