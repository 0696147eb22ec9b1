/*
 * While self-reporting is on, it uploads only the navigation points added since the index stored
 * in TrackStore, sending them with the order id to orderTrackListener. When self-reporting is off,
 * it cancels the activity's position timer.
 */
package com.gallano.djdriver.report.activity;

import java.util.ArrayList;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class PaiJianPollRunnable implements Runnable{
	final ZsSelfReportPaiJianNaviAct activity;
	
	PaiJianPollRunnable(final ZsSelfReportPaiJianNaviAct activity){
		this.activity = activity;
	}

	@Override
	public void run() {
	    try{
	        if(TrackStore.isSelfReporting(activity.context, activity.app)){
	            ArrayList<LocationPoint> navTrackList = TrackStore.loadNaviTrack(activity.context);
	            int index = TrackStore.getNavRealTrackInd(activity.context);
	            // For a stored index of 3 and 7 points, the index becomes 7 and the request starts
	            // at point 3; an equal index and size sends nothing.
	            if(index != navTrackList.size()){
	                // The index moves before the request goes out, so a failed upload is not
	                // retried by the next run.
	                TrackStore.setNavRealTrackInd(activity.context, navTrackList.size());
	                    RequestDispatcher.getInstance().realTrack(activity.orderTrackListener, 
	                            activity.mainApp.deviceInfo, 
	                            DriverUtils.buildRealTrackParams(activity.mainApp.getAppState().driverAccount.uid, activity.task.orderId, navTrackList, index, -2));	                    
	            }
	        }else{
	            activity.positionTimer.cancel();
	        }
	    }catch(Exception e){
	        // Any error in a run is printed and swallowed so it does not escape run().
	        e.printStackTrace();
	    }
	}
}
