/*
 * Callback for the Tencent share SDK that reports each outcome (success, error or cancel) as a
 * short toast on the application context.
 */
package com.elnorio.mrbz.utils;

import android.widget.Toast;

import com.elnorio.mrbz.XApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

//QQ分享的回调接口
public class BaseUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
        // The response object is ignored; every completion shows the same message.
        Toast.makeText(XApplication.getInstance(), "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError e) {
        Toast.makeText(XApplication.getInstance(), "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(XApplication.getInstance(), "分享取消", Toast.LENGTH_SHORT).show();
    }
}
