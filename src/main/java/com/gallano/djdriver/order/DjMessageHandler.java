/*
 * Applies a driver-list result that DjDriverFragment.onCoreMsg packed into a 412 message. arg1
 * selects the outcome and obj holds the text for error cases. When the listener is null, each case
 * only logs instead of calling the activity.
 */
package com.gallano.djdriver.order;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class DjMessageHandler extends Handler {
    final DjDriverFragment owner;

    DjMessageHandler(DjDriverFragment djDriverFragment) {
        owner = djDriverFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 412) {
            switch (msg.arg1) {
                case 0:
                    //显示列表
                    owner.adapter.setItems(owner.drivers);
                    if (owner.listener != null) {
                        owner.listener.showDrivers2(owner.drivers);
                    } else {
                        Log.e(owner.tag, "监听器的值为null");
                    }
                    break;
                case 1:
                    //请求失败
                    if (owner.listener != null) {
                        owner.listener.showError2((String) msg.obj);
                    } else {
                        Log.e(owner.tag, "监听器的值为null");
                    }
                    break;
                case 2:
                    //没有附近的代驾司机
                    if (owner.listener != null) {
                        // In the empty case the adapter is updated only when a listener exists,
                        // and the error text is shown before the empty list is passed.
                        owner.adapter.setItems(owner.drivers);
                        owner.listener.showError2((String) msg.obj);
                        owner.listener.showDrivers2(owner.drivers);
                    } else {
                        Log.e(owner.tag, "监听器的值为null");
                    }
                    break;
                case 3:
                    //数据格式错误
                    if (owner.listener != null) {
                        owner.listener.showError2((String) msg.obj);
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
