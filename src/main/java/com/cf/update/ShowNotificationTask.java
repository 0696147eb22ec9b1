package com.cf.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gallano.djdriver.ui.MainAct;
import com.gallano.djmb.R;

class ShowNotificationTask implements Runnable{
	private final Context context;
	private final boolean showTicker;
	private final String message; 
	
	ShowNotificationTask(final Context cont,final boolean showTicker,final String content) {
		this.context = cont;
		this.showTicker = showTicker;
		this.message = content;
	}
	
	@Override
	public void run() {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification nt = new Notification();
		nt.icon = R.drawable.ic_launcher;
		if(showTicker){
			nt.tickerText = message;
		}
		Intent intent = new Intent();
		intent.setClass(context, MainAct.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = message;
        String contentText = "";
        nt.setLatestEventInfo(context, title, contentText, contentIntent);
        nm.notify(53918328, nt);
	}

}
