/*
 * checkUpdate starts an UpdateCheckTask on a new thread that requests partner configuration.
 * UpdateCallback then calls back into the task to compare versions and open UpdateDialogAct. The
 * static listener and UpdateFlags.dialogShown are state shared with the callback, and the
 * notification helpers post their work to the UI thread of the Activity passed in.
 */
package com.cf.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultListener;
import com.driver.info.model.VersionInfo;

/**
 * 升级客户端
 */
public class UpdateChecker {

	/**
	 * Null means status results are dropped.
	 */
	public static UpdateListener listener;
	// 目录（末尾有/），在应用自己的存储里
	public static String apkDirectory(Context context) {
		return context.getFilesDir() + "/cfapk/";
	}

	/**
	 * 检查升级信息
	 */
	public static void checkUpdate(Context context, boolean isSelfCheck) {
		// A user-started check always runs; an automatic one is skipped once dialogShown has been
		// set.
		if (isSelfCheck || !UpdateFlags.dialogShown) {
			Thread checkTask = new Thread(new UpdateCheckTask(context));
			checkTask.start();
		}
	}

	public static void setListener(UpdateListener lis) {
		listener = lis;
	}

	/**
	 * 将字符串中的版本号转为Integer方便对比
	 * 
	 * @param version
	 *            字符串格式的版本号
	 */
	public static int versionToCode(String version) {
		// Packs the version as major*10000 + minor*100 + patch, e.g. "1.2.3" gives 10000 + 200 + 3
		// = 10203. Missing parts count as zero, and a non-numeric part throws
		// NumberFormatException.
		int code = 0;
		String[] numbers = version.split("\\.");
		if (numbers.length > 0) {
			code += Integer.parseInt(numbers[0]) * 10000;
		}
		if (numbers.length > 1) {
			code += Integer.parseInt(numbers[1]) * 100;
		}
		if (numbers.length > 2) {
			code += Integer.parseInt(numbers[2]);
		}

		return code;
	}

	/**
	 * The context must be an Activity, because the cast is unchecked.
	 */
	public static void showNotification(Context context, String content,
			boolean showTicket) {
		((Activity) context).runOnUiThread(new ShowNotificationTask(context,
				showTicket, content));
	}

	public static void cancelNotification(Context context) {
		((Activity) context).runOnUiThread(new CancelNotificationTask(context));
	}

	static class UpdateCheckTask implements Runnable {

		ResultListener callback = new UpdateCallback(this);
		Context context;

		public UpdateCheckTask(Context cont) {
			context = cont;
		}

		@Override
		public void run() {
			// Only an Activity context sends the request, because the application and its driver
			// account are reached through getApplication().
			if (context instanceof Activity) {
				MainApp application = (MainApp) ((Activity) context)
						.getApplication();
				RequestDispatcher.getInstance().partnerConfig(
						callback,
						application.deviceInfo,
						DriverUtils.buildUserParams(
								application.getAppState().driverAccount.uid,
								application.getAppState().driverAccount.userId));
			}
		}

		/**
		 * With no isupdate extra, the dialog opens in its optional form with a cancel button.
		 * Setting dialogShown stops later automatic checks.
		 */
		void showNewVersionDialog(Context context, VersionInfo info) {
			Intent intent = new Intent(context, UpdateDialogAct.class);
			intent.putExtra("url", info.url);
			intent.putExtra("title", info.title);
			intent.putExtra("content", info.content);
			intent.putExtra("version", info.version);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			UpdateFlags.dialogShown = true;
		}

		final void showUpdateDialog(Context context, VersionInfo info,
				boolean isUpdate) {
			Intent intent = new Intent(context, UpdateDialogAct.class);
			intent.putExtra("url", info.url);
			intent.putExtra("title", info.title);
			intent.putExtra("content", info.content);
			intent.putExtra("version", info.version);
			intent.putExtra("isupdate", isUpdate);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		// 比较给定版本是否高于当前安装的版本
		boolean isNewerVersion(Context context, String version) {
			// Any failure, such as an unparsable version string, leaves the result false.
			boolean newer = false;
			PackageManager packageManager = context.getPackageManager();
			try {
				int current = versionToCode(packageManager.getPackageInfo(
						context.getPackageName(), 0).versionName);
				if (versionToCode(version) > current) {
					newer = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return newer;
		}
	}

}
