// Stand-in for the Xiaomi push demo helper PushUtilC. testPush asks for a test push; with no push
// server here, the push is sent back locally: the app's own "push_test_c" broadcast, to this
// package only, a moment later on the main looper.
package com.xiaomi.mipushdemo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class PushUtilC {
    private static final long ROUND_TRIP_MS = 500;

    public static void testPush(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Intent intent = new Intent("push_test_c");
        intent.setPackage(app.getPackageName());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(intent);
            }
        }, ROUND_TRIP_MS);
    }
}
