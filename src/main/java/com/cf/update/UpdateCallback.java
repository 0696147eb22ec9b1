/*
 * Handles the server's configuration reply and decides the update outcome from the version info
 * nested in it. A minVersion newer than the installed app opens the forced update dialog.
 * Otherwise a newer version reports status 2 and opens the optional dialog, and if neither is
 * newer, status 1 with an up-to-date message is reported. A non-200 status or any exception while
 * reading the reply, such as a failed cast or a null field, reports status 2.
 */
package com.cf.update;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderState;
import com.driver.info.model.VersionInfo;

/**
 * 升级服务器回调
 */
class UpdateCallback implements ResultListener {

	final UpdateChecker.UpdateCheckTask owner;

	UpdateCallback(final UpdateChecker.UpdateCheckTask managerImpl) {
		this.owner = managerImpl;
	}

	@Override
	public void onCoreMsg(final ResultData data) {
		if (data.statusCode == 200) {
			try {
				VersionInfo version = ((OrderState) data.data).priceDetail.versionInfo;
				boolean needUpdate = owner.isNewerVersion(owner.context,
						version.minVersion);
				if (needUpdate) {
					// The forced path leaves UpdateFlags.dialogShown unset, so later automatic
					// checks still run.
					owner.showUpdateDialog(owner.context, version, true);
				} else {
					needUpdate = owner.isNewerVersion(owner.context,
							version.version);
					if (needUpdate) {
						if (UpdateChecker.listener != null) {
							UpdateChecker.listener.onUpdateStatus(2, new UpdateMessage());
						}
						owner.showNewVersionDialog(owner.context, version);
					} else {
						if (UpdateChecker.listener != null) {
							UpdateMessage uMsg = new UpdateMessage();
							uMsg.message = "当前已经是最新版本";
							UpdateChecker.listener.onUpdateStatus(1, uMsg);
						}
						// 新版本窗口不显示了
						UpdateFlags.dialogShown = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (UpdateChecker.listener != null) {
					UpdateChecker.listener.onUpdateStatus(2, new UpdateMessage());
				}
			}

		} else {
			if (UpdateChecker.listener != null) {
				UpdateChecker.listener.onUpdateStatus(2, new UpdateMessage());
			}
		}
	}

}
