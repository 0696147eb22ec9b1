package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.activity.TabOrder;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.driver.info.api.data.DriverState;

/**
 * Handles both the order load (request 442) and the save result, and posts outcomes to
 * handler (SaveResultHandler).
 */
class OrderSaveListener implements ResultListener {
    final SelfReportCheckOutAct activity;

    OrderSaveListener(SelfReportCheckOutAct selfreportcheckoutact) {
        activity = selfreportcheckoutact;
    }

    @Override
    public void onCoreMsg(ResultData result) {
        // Load results are passed on even when loading is set.
        if (result.requestCode == 442)
            activity.onOrderLoaded(result);
        else 
            // results arriving after the progress dialog was cancelled are ignored
            if (!activity.loading) 
                if (result.statusCode == 200) {
                	OrderState state = (OrderState)result.data;
                	
                	OrderState account = (OrderState)result.data;
                    // The status name is saved under "tag" only when it differs, ignoring case,
                    // from the stored one.
                    if (!DriverState.statusName(account.account.getStatus()).equalsIgnoreCase(activity.app.appState.getDriverStatus()))
                    	activity.app.appState.changeDriverStatus(activity.app.getApplicationContext(), "tag", DriverState.statusName(account.account.getStatus()));
                	
                    // On success the local record is removed from orderDao and the order is kept
                    // in reportedStore under the same user.
                    activity.orderDao.delete(activity.app.getAppState().driverAccount.userId, activity.order.orderId);
                    activity.reportedStore.insert(activity.app.getAppState().driverAccount.userId, activity.order);
                    // currentTab is set before message 0 is posted, so it is in place when
                    // onReportFinished runs.
                    TabOrder.currentTab = 1;
                    
                    activity.handler.obtainMessage(0, result.errorMsg).sendToTarget();
                } else {
                    activity.handler.obtainMessage(1, result.errorMsg).sendToTarget();
                }
    }

}
