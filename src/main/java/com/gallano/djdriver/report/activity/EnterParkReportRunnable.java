/*
 * Records the current position, time and address as the report's end point and saves the end time
 * and location in SelfReportStore. It then queues the activity's reloadTask on the thread pool and
 * sends an editOrder patch built from reportData and this end report, with the reply going to
 * closeListener.
 */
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
        endReport.endLat = String.valueOf(activity.mainApp.appState.currentLatLng.latitude);
        endReport.endLng = String.valueOf(activity.mainApp.appState.currentLatLng.longitude);
        // Milliseconds are divided by 1000 to give whole seconds, so 1234567 ms becomes "1234";
        // the string is parsed back to a long on the next line.
        endReport.endTime = String.valueOf(System.currentTimeMillis() / 1000);
        endReport.endLoc = activity.mainApp.appState.getDriverLocation().address;
        // Saved locally before the request is sent, whatever the request's outcome.
        SelfReportStore.setBcSelfReportEndTime(activity.context, Long.valueOf(endReport.endTime));
        SelfReportStore.setBcSelfReportEndLoc(activity.context, endReport.endLoc);
        
        // reloadTask runs on the pool alongside the editOrder request rather than after its reply.
        activity.mainApp.getAppState().threadPool.execute(activity.reloadTask);
        
        RequestDispatcher.getInstance().editOrder(activity.closeListener, 
            activity.mainApp.deviceInfo, 
            DriverUtils.buildOrderPatchParams(activity.mainApp.getAppState().driverAccount.uid, activity.reportData, endReport));
    }
}
