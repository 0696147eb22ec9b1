/*
 * Acts only on network results with request code 111. On status 200 it stores the response data in
 * the fragment's shareInfo and then posts what 1 to the fragment's handler; any other status posts
 * what 2. The error message travels as the message obj either way, and shareInfo is assigned
 * before the message is sent.
 */
package com.gallano.djdriver.hongbao;

import android.os.Message;
import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.api.data.ShareContent;

class ShareMsgListener implements ResultListener {
    final TuiGuangFragment fragment;

    ShareMsgListener(TuiGuangFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCoreMsg(ResultData data) {
        Log.e(fragment.tag, "mListener " + data.statusCode);
        if (data.requestCode == 111) {
            if (data.statusCode == 200) {
                fragment.shareInfo = (ShareContent) data.data;
                Message msg = fragment.handler.obtainMessage(1, data.errorMsg);
                msg.sendToTarget();
            } else {
                Message msg = fragment.handler.obtainMessage(2, data.errorMsg);
                msg.sendToTarget();
            }
        }
    }
}
