/*
 * Scheduling and execution are split. startAlarm registers a repeating wakeup alarm that starts
 * this service, and each start runs a fresh AlarmCheckTask on its own thread. stopAlarm cancels
 * the alarm and stops any running instance. Both static methods build their PendingIntent through
 * alarmIntent, so the cancel matches what was registered.
 */
package com.gallano.djdriver.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.gallano.djdriver.app.MainApp;

/**
 * The periodic status check: AlarmManager starts this service once a minute, it runs one
 * AlarmCheckTask (which decides whether the driver's status is reported this tick) and the task
 * stops the service. startAlarm/stopAlarm schedule and cancel the ticks.
 */
public class PartnerAlarmService extends Service {
	static final long INTERVAL = 60 * 1000L;

	final String tag = "PartnerAlarmService";
	MainApp app;
	// Also the lock AlarmCheckTask waits on.
	final AlarmBinder2 binder = new AlarmBinder2(this);

	public static void startAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The trigger time is now, so the first tick fires at once and later ones follow every
		// INTERVAL; RTC_WAKEUP wakes the device for them.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), INTERVAL, alarmIntent(context));
	}

	public static void stopAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmIntent(context));
		context.stopService(new Intent(context, PartnerAlarmService.class));
	}

	static PendingIntent alarmIntent(Context context) {
		Intent intent = new Intent(context, PartnerAlarmService.class);
		// Request code 0 and an Intent without extras give the same PendingIntent on every call,
		// which is what lets AlarmManager.cancel find the alarm setRepeating registered.
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (MainApp) getApplication();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on the main thread, so the check is moved to a new thread;
		// START_NOT_STICKY keeps a killed service from being restarted before the next alarm
		// starts it.
		new Thread(new AlarmCheckTask(this)).start();
		return START_NOT_STICKY;
	}
}
