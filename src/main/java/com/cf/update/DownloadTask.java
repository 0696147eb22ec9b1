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
		Downloader.downloadFile(dialog.context, dialog.url, UpdateChecker.apkDirectory,
				fileName + ".tmp");

		File tmp = new File(UpdateChecker.apkDirectory, fileName + ".tmp");
		tmp.renameTo(new File(UpdateChecker.apkDirectory, fileName));
		UpdateChecker.cancelNotification(dialog.context);
		dialog.installApk(UpdateChecker.apkDirectory + fileName);
	}

}
