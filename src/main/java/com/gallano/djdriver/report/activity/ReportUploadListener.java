package com.gallano.djdriver.report.activity;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

/**
 * Routes only results whose request code is 441 to handler (SaveResultHandler): status 200 posts message 6, and
 * anything else posts 7. Results with any other request code are dropped.
 */
class ReportUploadListener implements ResultListener {
    final SelfReportCheckOutAct activity;

    ReportUploadListener(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        if (result.requestCode == 441)
            if (result.statusCode == 200)
                activity.handler.obtainMessage(6, result.errorMsg).sendToTarget();
            else
                activity.handler.obtainMessage(7, result.errorMsg).sendToTarget();
    }

}
