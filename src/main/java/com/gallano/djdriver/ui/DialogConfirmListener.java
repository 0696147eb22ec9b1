package com.gallano.djdriver.ui;

import android.content.DialogInterface;

/**
 * Any button of the dialog schedules the activity's next network check; `which` is not checked.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {

	final NetworkCheckTask owner;

	DialogConfirmListener(NetworkCheckTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.scheduleNetworkCheck();
	}

}
