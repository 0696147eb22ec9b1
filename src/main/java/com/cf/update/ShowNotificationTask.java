/*
 * Builds and posts the update notification on the UI thread under one fixed ID, so each call
 * replaces the previous notification and download progress updates in place.
 */
package com.cf.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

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
		Notification.Builder builder;
		// API 26 and later require a channel; creating a channel whose ID already exists does not
		// add a second one.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel("cf_update", "更新",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, "cf_update");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher);
		// DownloadTask passes true for its first message, while Downloader's percentage updates
		// pass false, so only the first message shows as ticker text.
		if(showTicker){
			builder.setTicker(message);
		}
		Intent intent = new Intent();
		intent.setClass(context, MainAct.class);
		// Tapping the notification opens MainAct; FLAG_UPDATE_CURRENT reuses any existing matching
		// PendingIntent and updates its extras instead of creating another.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The message goes in the title and the body text stays empty.
        String title = message;
        String contentText = "";
        builder.setContentTitle(title).setContentText(contentText).setContentIntent(contentIntent);
        Notification nt = builder.build();
        nm.notify(53918328, nt);
	}

}
