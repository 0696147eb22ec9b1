// Stand-in for the WeChat SDK's PayResp: the answer to a PayReq (type 5, pay).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public static final int COMMAND_PAY_BY_WX = 5;

    @Override
    public int getType() {
        return COMMAND_PAY_BY_WX;
    }
}
