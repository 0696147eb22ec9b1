/*
 * Result listener for HongBaoFetchTask's request. A reply with request code 111 stores the
 * ShareContent on the activity and posts message 1 to its handler when the status is 200, or posts
 * message 2 otherwise. Replies with other request codes are logged and ignored.
 */
package com.gallano.djdriver.hongbao;

import android.util.Log;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.api.data.ShareContent;

class HongBaoNetListener implements ResultListener {
    final HongBaoAct act;

    HongBaoNetListener(HongBaoAct act) {
        this.act = act;
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        Log.e(act.tag, "mListener " + resultData.statusCode);
        // 111: response to the share info request
        if (resultData.requestCode == 111) {
            if (resultData.statusCode == 200) {
                // shareInfo is assigned before message 1 is sent, so loadImages and
                // ShareImageLoader see it.
                act.shareInfo = (ShareContent) resultData.data;
                act.handler.obtainMessage(1, resultData.errorMsg).sendToTarget();
            } else {
                act.handler.obtainMessage(2, resultData.errorMsg).sendToTarget();
            }
        }
    }
}
