// Stand-in for the WeChat SDK's IWXAPI implementation. WeChat Pay (billing) is not rebuilt, so a pay
// request is never paid: sendReq(PayReq) answers, later on the main looper, the way WeChat does, by
// starting the app's <package>.wxapi.WXPayEntryActivity with the result in the intent, and
// handleIntent turns that intent into a pay BaseResp (type 5) for the app's IWXAPIEventHandler. The
// result is errCode -2 (cancelled by the user). Only a test may make the next pay request answer
// paid (errCode 0), by calling answerNextPayAsPaid(); the app never calls it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXApiStandIn implements IWXAPI {
    private static final String EXTRA_COMMAND = "wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "wxapi_baseresp_errcode";
    private static final String EXTRA_ERR_STR = "wxapi_baseresp_errstr";
    private static final int ERR_OK = 0;
    private static final int ERR_USER_CANCEL = -2;

    private static volatile boolean nextPayPaid;

    private final Context context;
    private String appId;

    WXApiStandIn(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** Test hook: the next pay request answers paid (errCode 0) instead of cancelled. */
    public static void answerNextPayAsPaid() {
        nextPayPaid = true;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        // This always gives true, without looking for WeChat, whereas the SDK's registerApp gives
        // false when WeChat is not installed or its signature check fails.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            // Only pay requests are answered here, and none of their fields is checked; the SDK
            // also sends sign-in and share requests, and gives false when a request's checkArgs
            // fails.
            return false;
        }
        final boolean paid = nextPayPaid;
        nextPayPaid = false;
        final Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_COMMAND, req.getType());
        intent.putExtra(EXTRA_ERR_CODE, paid ? ERR_OK : ERR_USER_CANCEL);
        intent.putExtra(EXTRA_ERR_STR, paid ? "" : "pay cancelled");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_COMMAND)) {
            return false;
        }
        if (intent.getIntExtra(EXTRA_COMMAND, 0) != PayResp.COMMAND_PAY_BY_WX) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        handler.onResp(resp);
        return true;
    }
}
