/*
 * Runs one alarm check. Depending on driver status, hour and a shared counter in the app state, it
 * may start BroadcastListenerService with an empty driver_status extra. It then advances the
 * counter, blocks about five seconds on the service's binder monitor and stops the service.
 */
package com.gallano.djdriver.service;

import android.content.Intent;
import android.text.format.Time;
import android.util.Log;

import com.gallano.djdriver.app.MainApp;

class AlarmCheckTask implements Runnable {

	final PartnerAlarmService service;
	
	AlarmCheckTask(PartnerAlarmService service)
	{
		this.service= service;
	}
	
	@Override
	public void run()
	{
		Log.i(service.tag, "mCheckTask, clientid:"+ service.app.getAppState().pushUserId + "cid:"+ service.app.getAppState().pushChannelId );	
		
		Time now = new Time();
        now.setToNow();
		int hour= now.hour;
		Log.i(service.tag, "Alarm index:"+ service.app.getAppState().alarmIndex +",hour:"+hour);
		if(!service.app.getAppState().getDriverStatus().equalsIgnoreCase("OFFLINE"))
		{
			// Hours 3 to 17 are normal time; 18 to 23 and 0 to 2 take the peak branch.
			if(hour< 18 && hour> 2)
			{
				// Flavor 2 starts the listener on every check; other flavors only when the counter
				// is even.
				if(MainApp.appFlavor == 2)
				{
					Intent intent = new Intent();
					intent.putExtra("driver_status", "");
					intent.setClass(service,BroadcastListenerService.class);
					service.startService(intent);
				}	
				else if(service.app.getAppState().alarmIndex% 2==0)
				{
					Log.i(service.tag, "NORMAL TIME");			
					Intent intent = new Intent();
					intent.putExtra("driver_status", "");
					intent.setClass(service,BroadcastListenerService.class);
					service.startService(intent);
				}			
			}
			else
			{
				if(MainApp.appFlavor == 2)
				{
					Intent intent = new Intent();
					intent.putExtra("driver_status", "");
					intent.setClass(service,BroadcastListenerService.class);
					service.startService(intent);
				}					
				else if(service.app.getAppState().alarmIndex%2==0)
				{
					Log.i(service.tag, "PEAK TIME");
					Intent intent = new Intent();
					intent.putExtra("driver_status", "");
					intent.setClass(service,BroadcastListenerService.class);
					service.startService(intent);
				}
			}				
		}
		
		// Offline drivers get a start only when the counter is a multiple of 15, such as 0, 15 or
		// 30.
		if(service.app.getAppState().getDriverStatus().equalsIgnoreCase("OFFLINE") && service.app.getAppState().alarmIndex% 15==0)
		{
			Log.i(service.tag, "OFFLINE BOTTOM TIME");						
			Intent intent = new Intent();
			intent.putExtra("driver_status", "");
			intent.setClass(service,BroadcastListenerService.class);
			service.startService(intent);	
		}
		service.app.getAppState().alarmIndex++;	
		// Wraps the counter to 0 on reaching 1500, keeping it within 0 to 1499.
		if(service.app.getAppState().alarmIndex>= (60*25))
		{
			service.app.getAppState().alarmIndex=0;	
		}
		long deadline= System.currentTimeMillis()+5000;
	    // Looping on the deadline keeps the total wait near five seconds even if wait returns
	    // early.
	    while(System.currentTimeMillis()< deadline)
	    {
	    	synchronized(service.binder)
	    	{
	    		try
	    		{
	    			service.binder.wait(deadline-System.currentTimeMillis());
	    		}
	    		catch(Exception e)
	    		{
	    			;
	    		}
	    	}
	    }
        service.stopSelf();
	}
}
