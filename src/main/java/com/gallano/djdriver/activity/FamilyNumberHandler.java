/*
 * Handles replies to family-number requests on the handler's thread. Messages 425 and 426 take the
 * same path: arg1 0 reloads the adapter from the account's family list, and any other arg1 shows
 * msg.obj as a long toast.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;

import com.gallano.djdriver.model.DriverUtils;

/**
 * 亲情号码处理句柄
 * 
 */
class FamilyNumberHandler extends Handler {
	final FamilyNumber activity;

	FamilyNumberHandler(FamilyNumber act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 425) {
			if (msg.arg1 == 0) {
				activity.numberAdapter.setNumbers(activity.app.getAppState().driverAccount.family);
			} else {
				DriverUtils.showLongToast(activity, (String) msg.obj);
			}
		} else if (msg.what == 426) {
			if (msg.arg1 == 0) {
				activity.numberAdapter.setNumbers(activity.app.getAppState().driverAccount.family);
			} else {
				DriverUtils.showLongToast(activity, (String) msg.obj);
			}
		}
	}
}
