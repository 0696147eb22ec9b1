/*
 * Removes the update notification by the same fixed ID that ShowNotificationTask posts under, so
 * it clears whatever that task last showed.
 */
package com.cf.update;

import android.app.NotificationManager;
import android.content.Context;

class CancelNotificationTask implements Runnable {
	private final Context context;

	CancelNotificationTask(final Context cont) {
		this.context = cont;
	}

	@Override
	public void run() {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(53918328);
	}
}
