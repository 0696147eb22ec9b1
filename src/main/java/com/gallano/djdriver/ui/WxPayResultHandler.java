/*
 * Completes the activity's payment flow on the handler's thread. Message 40 dismisses
 * progressDialog and sends a WeChat PayReq copied field by field from the WxPayInfo. Message 41
 * dismisses the dialog, hides the close button and shows a long failure toast.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.driver.info.api.data.WxPayInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

class WxPayResultHandler extends Handler {
    final WebViewCAct activity;

    WxPayResultHandler(WebViewCAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 40:
                activity.progressDialog.dismiss();
                WxPayInfo info = (WxPayInfo) msg.obj;
                // A new API object is created and registered with the returned app id on each
                // success, replacing any earlier one in wxApi.
                activity.wxApi = WXAPIFactory.createWXAPI(activity,
                        info.appId);
                activity.wxApi.registerApp(info.appId);
                PayReq payReq = new PayReq();
                payReq.appId = info.appId;
                payReq.partnerId = info.partnerId;
                payReq.prepayId = info.prepayId;
                payReq.nonceStr = info.nonceStr;
                payReq.timeStamp = info.timeStamp;
                payReq.packageValue = info.packageValue;
                payReq.sign = info.sign;
                activity.wxApi.sendReq(payReq);
                break;
            case 41:
                activity.progressDialog.dismiss();
                activity.closeButton.setVisibility(View.GONE);
                Toast.makeText(activity, "获取微信数据失败", Toast.LENGTH_LONG).show();
                break;

        }
    }
}
