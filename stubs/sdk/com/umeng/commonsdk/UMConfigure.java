// Stand-in for Umeng's UMConfigure (the served SDK's bytecode fails JVM verification): no analytics service to set up.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
