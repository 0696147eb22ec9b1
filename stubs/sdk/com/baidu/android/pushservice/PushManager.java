// Stand-in for the Baidu push SDK's PushManager: no push server here; startWork records that push
// was started (see isPushEnabled).
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static boolean started;

    /**
     * All three arguments are ignored, unlike the Baidu SDK, which uses them to bind to its push
     * service.
     */
    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        started = true;
    }

    public static synchronized boolean isPushEnabled(Context context) {
        return started;
    }
}
