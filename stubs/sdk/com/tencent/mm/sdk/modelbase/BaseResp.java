// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, handed to the app's
// IWXAPIEventHandler. errCode 0 means done, -1 failed, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
