/*
 * Receives the user-profile reply for MsgActivity, storing the data in the app cache and
 * signalling profileHandler with codes that MsgActivityHandler handles.
 */
package com.gallano.djdriver.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

import java.util.HashMap;

class MsgDataListener implements ResultListener {
    final MsgActivity msgActivity;

    MsgDataListener(MsgActivity activity) {
        this.msgActivity = activity;
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        if (resultData.statusCode == 200) {
            // On 200 the user profiles map is replaced whole, not merged, then 2 is sent; failures
            // send 3.
            msgActivity.app.appState.cache.userProfiles = (HashMap) resultData.data;
            // errorMsg travels as obj even on success.
            msgActivity.profileHandler.obtainMessage(2, resultData.errorMsg).sendToTarget();
        } else {
            msgActivity.profileHandler.obtainMessage(3, resultData.errorMsg).sendToTarget();
        }
    }
}
