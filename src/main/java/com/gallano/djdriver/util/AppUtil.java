/*
 * Small platform helpers built on system services: a foreground test, clipboard copy, a process
 * restart, the screen width and the current process name. Each takes a Context only to reach
 * system services or the package name.
 */
package com.gallano.djdriver.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import java.util.List;

public class AppUtil {
	public static boolean isAppInForeground(Context context) {
		String packageName = context.getPackageName();

		ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");

		// Only the most recent task is fetched. The app counts as foreground when that task's top
		// activity string contains the package name; a null or empty list gives false.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if ((runningTaskInfos != null) && (runningTaskInfos.size() > 0) && (((ActivityManager.RunningTaskInfo) runningTaskInfos.get(0)).topActivity
				.toString()).contains(packageName)) {
			return true;
		}
		return false;
	}

	public static void copyToClipboard(Context context, String text) {
		try {
			// Any Error from the newer clipboard type falls through to the older one. A second
			// Error is only logged, so the copy can fail silently.
			ClipboardManager cm = (ClipboardManager) context.getSystemService("clipboard");
			cm.setText(text);
		} catch (Error e) {
			// older platforms only have the text clipboard
			try {
				android.text.ClipboardManager cm = (android.text.ClipboardManager) context.getSystemService("clipboard");
				cm.setText(text);
			} catch (Error ee) {
				ee.printStackTrace();
			}
		}
	}

	public static void restartApp(Context c) {
		Intent itent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		itent.addFlags(335544320);
		PendingIntent restartIntent = PendingIntent.getActivity(c, 0, itent, PendingIntent.FLAG_IMMUTABLE);

		AlarmManager mgr = (AlarmManager) c.getSystemService("alarm");
		// The alarm fires the launch intent one second from now. It must be set before the process
		// kills itself on the next line, since nothing after killProcess runs.
		mgr.set(1, System.currentTimeMillis() + 1000L, restartIntent);

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService("window");
		return wm.getDefaultDisplay().getWidth();
	}

	public static String getProcessName(Context context) {
		// Stays empty when no running process matches the current pid.
		String processName = "";

		int current = android.os.Process.myPid();

		ActivityManager am = (ActivityManager) context.getSystemService("activity");

		for (ActivityManager.RunningAppProcessInfo next : am.getRunningAppProcesses()) {
			if (next.pid == current) {
				processName = next.processName;
				break;
			}
		}
		return processName;
	}
}
