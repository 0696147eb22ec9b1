/*
 * Uploads the whole stored navigation track for the current task's order in one orderTrack
 * request, tagged "-9", with the reply going to the activity's messageListener.
 */
package com.gallano.djdriver.report.activity;

import java.util.ArrayList;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class NaviRequestRunnable implements Runnable{
	final ZsSelfReportNaviPreAct activity;
	
	NaviRequestRunnable(final ZsSelfReportNaviPreAct activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
        ArrayList<LocationPoint> points = TrackStore.loadNaviTrack(activity.context);
        RequestDispatcher.getInstance().orderTrack(activity.messageListener, activity.app.deviceInfo, 
            DriverUtils.buildOrderTrackParams(activity.app.getAppState().driverAccount.uid, activity.task.orderId, points, "-9"));
	}
}
