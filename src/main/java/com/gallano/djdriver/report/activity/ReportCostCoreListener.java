/*
 * Forwards only replies to request 441 to payHandler. A 200 status sends what 6 and any other
 * status sends what 7, both carrying errorMsg. Replies with other request codes are dropped.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

// 用来处理网络请求数据信息的返回
class ReportCostCoreListener implements ResultListener {
    final SelfReportCostEDJAct activity;

    ReportCostCoreListener(SelfReportCostEDJAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCoreMsg(ResultData msg) {
        if (msg.requestCode == 441) {
            if (msg.statusCode == 200) {
                activity.payHandler.obtainMessage(6, msg.errorMsg)
                        .sendToTarget();
            } else {
                activity.payHandler.obtainMessage(7, msg.errorMsg)
                        .sendToTarget();
            }

        }
    }
}
