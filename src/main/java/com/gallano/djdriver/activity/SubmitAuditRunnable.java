package com.gallano.djdriver.activity;

import com.app.net.api.RequestDispatcher;
import com.gallano.djdriver.model.DriverUtils;

/**
 * 提交审核请求
 * 
 */
class SubmitAuditRunnable implements Runnable {
	/**
	 * The name and ID number are read from the activity's fields when run() runs, not when this
	 * runnable is created.
	 */
	final DriverRenZhengAct activity;

	SubmitAuditRunnable(DriverRenZhengAct act) {
		activity = act;
	}

	@Override
	public void run() {
		// Both fields are trimmed before sending, and the reply goes to the activity.
		RequestDispatcher.getInstance().zdPartner(
				activity,
				activity.app.deviceInfo,
				DriverUtils.buildIdCardParams(activity.app.getAppState().driverAccount.uid,
						"audit", activity.nameEdit.getText().toString().trim(),
						activity.idCardEdit.getText().toString().trim()));
	}
}
