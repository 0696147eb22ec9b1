/*
 * Finishes the fragment's payment flow on the handler's thread. Message 40 dismisses the wait
 * dialog and turns the WxPayInfo into a PayReq, which is sent through a WeChat API registered with
 * that app id. Message 41 dismisses the dialog, hides the close button and shows a failure toast.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.driver.info.api.data.WxPayInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

class PayResultHandler extends Handler {
    final WebViewFragment fragment;

    PayResultHandler(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 40:
                fragment.loadingDialog.dismiss();
                WxPayInfo info = (WxPayInfo) msg.obj;
                // The API object is rebuilt and stored on every success, so it always uses the app
                // id returned for this order.
                fragment.wxApi = WXAPIFactory.createWXAPI(fragment.getActivity(),
                        info.appId);
                fragment.wxApi.registerApp(info.appId);
                PayReq payReq = new PayReq();
                payReq.appId = info.appId;
                payReq.partnerId = info.partnerId;
                payReq.prepayId = info.prepayId;
                payReq.nonceStr = info.nonceStr;
                payReq.timeStamp = info.timeStamp;
                payReq.packageValue = info.packageValue;
                payReq.sign = info.sign;
                fragment.wxApi.sendReq(payReq);
                break;
            case 41:
                fragment.loadingDialog.dismiss();
                fragment.closeButton.setVisibility(View.GONE);
                Toast.makeText(fragment.getActivity(), "获取微信数据失败", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
