/*
 * Downloads the update APK on a worker thread into a .tmp file, renames it to the final name and
 * opens the installer, clearing the progress notification on both failure and success.
 */
package com.cf.update;

import java.io.File;

import com.cf.update.download.Downloader;

/**
 * 下载更新线程
 */
class DownloadTask implements Runnable {

	final UpdateDialogAct dialog;
	private final String fileName;

	DownloadTask(final UpdateDialogAct act, final String name) {
		this.dialog = act;
		this.fileName = name;
	}

	@Override
	public void run() {
		UpdateChecker.showNotification(dialog.context, "新版本下载中...", true);
		dialog.finish();
		String apkDirectory = UpdateChecker.apkDirectory(dialog.context);
		// Downloader returns an empty string on failure.
		if (Downloader.downloadFile(dialog.context, dialog.url, apkDirectory,
				fileName + ".tmp").length() == 0) {
			UpdateChecker.cancelNotification(dialog.context);
			return;
		}

		File tmp = new File(apkDirectory, fileName + ".tmp");
		tmp.renameTo(new File(apkDirectory, fileName));
		UpdateChecker.cancelNotification(dialog.context);
		// apkDirectory ends with a slash.
		dialog.installApk(apkDirectory + fileName);
	}

}
