/*
 * Applies a pickup-driver result that JsDriverFragment.onCoreMsg packed into a 503 message,
 * choosing the outcome by arg1 and taking error text from obj. Cases 1 and 2 both only show the
 * error. Case 0 updates the adapter even when there is no listener.
 */
package com.gallano.djdriver.order;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class JsMessageHandler extends Handler {
    final JsDriverFragment owner;

    JsMessageHandler(JsDriverFragment jsDriverFragment) {
        owner = jsDriverFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 503) {
            switch (msg.arg1) {
                case 0:
                    //显示列表
                    owner.adapter.setDrivers(owner.drivers);
                    if (owner.listener != null) {
                        owner.listener.showDrivers(owner.drivers);
                    } else {
                        Log.e(owner.tag, "监听器的值为null");
                    }
                    break;
                case 1:
                    //请求失败
                    if (owner.listener != null) {
                        owner.listener.showError((String) msg.obj);
                    } else {
                        Log.e(owner.tag, "监听器的值为null");
                    }
                    break;
                case 2:
                    //解析错误
                    if (owner.listener != null) {
                        owner.listener.showError((String) msg.obj);
                    } else {
                        Log.e(owner.tag, "监听器的值为null");
                    }
                    break;
                case 3:
                    //没有附近的接车司机
                    if (owner.listener != null) {
                        // The empty case passes the empty list before the error text, the reverse
                        // of DjMessageHandler, and updates the adapter only when a listener
                        // exists.
                        owner.adapter.setDrivers(owner.drivers);
                        owner.listener.showDrivers(owner.drivers);
                        owner.listener.showError((String) msg.obj);
                    } else {
                        Log.e(owner.tag, "监听器的值为null");
                    }
                    break;
            }
            //关闭刷新
            owner.progressBar.setVisibility(View.GONE);
            owner.listView.k();
        }
    }
}
