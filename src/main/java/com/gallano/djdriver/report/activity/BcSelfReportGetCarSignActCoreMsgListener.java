package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.util.SelfReportStore;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

class BcSelfReportGetCarSignActCoreMsgListener implements ResultListener {

    final BcSelfReportGetCarSignAct activity;

    BcSelfReportGetCarSignActCoreMsgListener(BcSelfReportGetCarSignAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        // Only status 200 counts as success. Then the server time is stored and passed to
        // checkServerTime, and the handler gets 0; otherwise it gets 1. Both carry errorMsg.
        if (result.statusCode == 200) {
            SelfReportStore.setBcSelfReportStartTime(activity.context,
                    result.time);
            activity.checkServerTime(result.time);
            activity.resultHandler.obtainMessage(0, result.errorMsg)
                    .sendToTarget();
        } else {
            activity.resultHandler.obtainMessage(1, result.errorMsg)
                    .sendToTarget();
        }
    }
}
