/*
 * Holds the id that the chat's new-message notification uses and cancels that notification through
 * the system NotificationManager.
 */
package com.gallano.djdriver.chat;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The chat's new-message notification.
 */
public class NotificationHelper {
	// The id the new-message notification is shown under.
	public static final int NEW_MESSAGE_NOTIFY_ID = 341;

	/**
	 * Removes the new-message notification, once the message is shown in the app.
	 */
	public static void clearNotification(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling by id alone matches a notification posted under this id without a tag.
		// Nothing happens if none is showing.
		nm.cancel(NEW_MESSAGE_NOTIFY_ID);
	}
}
