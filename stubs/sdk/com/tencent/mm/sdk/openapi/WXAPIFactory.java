// Stand-in for the WeChat SDK's WXAPIFactory: makes the IWXAPI for an app id (see WXApiStandIn).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApiStandIn(context, appId);
    }
}
