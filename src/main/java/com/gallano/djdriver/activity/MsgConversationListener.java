/*
 * Merges the user briefs returned by the server into the app cache, then tells
 * MsgActivity.userHandler: message 4 on status 200, 5 otherwise, each carrying errorMsg as obj.
 */
package com.gallano.djdriver.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.api.data.UserBrief;

import java.util.HashMap;
import java.util.Map;

class MsgConversationListener implements ResultListener {
    final MsgActivity msgActivity;
    MsgConversationListener(MsgActivity activity) {
        this.msgActivity = activity;
    }

    @Override
    public void onCoreMsg(ResultData resultData) {
        if (resultData.statusCode == 200) {
            // Entries are put one by one, so ids in the reply overwrite cached ones and ids absent
            // from it stay cached; MsgDataListener instead replaces its whole map.
            for (Map.Entry<String, UserBrief> entry : ((HashMap<String, UserBrief>) resultData.data).entrySet()) {
                msgActivity.app.getAppState().cache.userBriefs.put(entry.getKey(), entry.getValue());
            }
            msgActivity.userHandler.obtainMessage(4, resultData.errorMsg).sendToTarget();
        } else {
            msgActivity.userHandler.obtainMessage(5, resultData.errorMsg).sendToTarget();
        }
    }
}
