// Stand-in for the Shanyan one-key login SDK: no carrier login service here, init and phone info report failure.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final int FAILED = 1023;
    private static final String NO_NETWORK = "no carrier network here";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        handler.post(() -> listener.getInitStatus(FAILED, NO_NETWORK));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        handler.post(() -> listener.getPhoneInfoStatus(FAILED, NO_NETWORK));
    }

    // The auth page is never opened here, so its theme is unused and there is nothing to finish.
    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    public void finishAuthActivity() {
    }
}
