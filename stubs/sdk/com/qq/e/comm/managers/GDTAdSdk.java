// Stand-in for the GDT ad SDK's GDTAdSdk: no ad service here, so init has nothing to set up.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
    }
}
