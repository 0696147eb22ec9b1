/*
 * Moves from the pre-navigation screen to the pickup screen. It queues calcRunnable on the thread
 * pool, saves the driver's current address as the checkout start and clears the navi-pre flag in
 * TrackStore. It copies the task's start coordinates into app state, starts the pickup screen,
 * stops the refresh task and timer, and finishes.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.util.TrackStore;

class ToQujianClickListener implements DialogInterface.OnClickListener{
	final ZsSelfReportNaviPreAct activity;
	
	ToQujianClickListener(final ZsSelfReportNaviPreAct activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        activity.app.appState.threadPool.execute(activity.calcRunnable);
        TrackStore.setSelfCheckOutStartLoc(activity.context, activity.app.appState.getDriverLocation().address);
        TrackStore.setNaviPre(activity.context, false);

        // The start coordinates are kept in app state, which lives on after this activity
        // finishes.
        activity.app.appState.startLatitude = activity.task.startLatitude;
        activity.app.appState.startLongitude = activity.task.startLongitude;
        Intent intent = new Intent(activity.context, ZsSelfReportQujianAct.class);
        activity.startActivity(intent);
        
        // A failure while cancelling is caught so that finish() below is still reached.
        try{
            if(activity.refreshTask != null){
                activity.refreshTask.cancel();
            }
            if(activity.refreshTimer != null){
                activity.refreshTimer.cancel();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        
        activity.finish();
	}
}
