package com.tencent.bugly;

import android.content.Context;

/**
 * Stand-in for the Bugly crash-report service, which can't be reached here: init only keeps the
 * app id it was given; nothing is reported.
 */
public class Bugly {
    public static String appId;

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
    }
}
