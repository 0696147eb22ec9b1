package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;
import com.gallano.djdriver.util.SelfReportStore;
import com.app.net.api.RequestDispatcher;

class EnterParkReportRunnable implements Runnable{
	final BcSelfReportEnterParkAct activity;
	
	EnterParkReportRunnable(final BcSelfReportEnterParkAct activity){
		this.activity = activity;
	}
	
    @Override
    public void run() {
        // Report end-time
        LocationReport endReport = new LocationReport();
        // The end report uses the current position and the time in whole seconds; a millisecond
        // clock of 1234567 gives 1234.
        endReport.latitude = String.valueOf(activity.app3.appState.currentLatLng.latitude);
        endReport.longitude = String.valueOf(activity.app3.appState.currentLatLng.longitude);
        endReport.reportTime = String.valueOf(System.currentTimeMillis() / 1000);
        endReport.address = activity.app3.appState.getCurrentLocation().address;
        // End time and address are saved locally before the request, so they are kept whatever the
        // upload returns.
        SelfReportStore.setBcSelfReportEndTime(activity.context11, Long.valueOf(endReport.reportTime));
        SelfReportStore.setBcSelfReportEndLoc(activity.context11, endReport.address);
        
        // reloadTask is queued on the executor and runs separately from the patch request below.
        activity.app3.getAppState().executor.execute(activity.reloadTask);
        
        // The order patch combines reportData with the end report. Replies go to closeListener.
        RequestDispatcher.getInstance().updateOrder(activity.closeListener, 
            activity.app3.deviceInfo, 
            DriverUtils.buildOrderPatchParams(activity.app3.getAppState().user.token, activity.reportData, endReport));
    }
}
