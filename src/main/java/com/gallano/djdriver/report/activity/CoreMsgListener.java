/*
 * Routes network results for the driving screen by request code: 442 goes to onRouteResponse, 408
 * goes to onOrderListResponse, and any other code is ignored.
 */
package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

/** 按请求码分发回复 */
class CoreMsgListener implements ResultListener {
    final SelfReportDrivingEDJAct owner;
    CoreMsgListener(SelfReportDrivingEDJAct o) { owner = o; }
    @Override
    public void onCoreMsg(ResultData result) {
        if (result.requestCode == 442) {
            owner.onRouteResponse(result);
        } else if (result.requestCode == 408) {
            owner.onOrderListResponse(result);
        }
    }
}
