/*
 * Base activity for these screens. In onCreate it hides the title bar, keeps itself as context and
 * registers a receiver that finishes the activity on the logout or invalid-user broadcast; that
 * receiver stays registered until onDestroy. Each onResume runs the subclass hook, reports the
 * resume to analytics and registers a new-message receiver at priority 3, which onPause removes
 * again. On a known message, that receiver shows a dialog when the app is in the foreground. It
 * then clears the notification and aborts the ordered broadcast, so lower-priority receivers do
 * not get it.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.Window;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.chat.MessageUtil;
import com.gallano.djdriver.chat.NotificationHelper;
import com.gallano.djdriver.util.AppUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.umeng.analytics.MobclickAgent;

public class Root extends FragmentActivity {
	protected Context context;
	protected IntentFilter intentFilter;
	protected LogoutReceiver logoutReceiver;
	private MainApp mainApp;
	private NewMessageReceiver messageReceiver;
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		mainApp = (MainApp) getApplication();

		logoutReceiver = new LogoutReceiver();
		intentFilter = new IntentFilter();
		intentFilter.addAction("login_out_action");
		intentFilter.addAction("invalid_user_action");
		// This registration must stay paired with the unregisterReceiver in onDestroy, or the
		// receiver leaks with the activity.
		registerReceiver(logoutReceiver, intentFilter);
	
		// Only created here; registering it is left to onResume.
		messageReceiver = new NewMessageReceiver();
	}

	// Called on every resume; subclasses override it to refresh their state.
	public void onResumeHook() {
	};

	public class LogoutReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions end the same way, so any screen built on this class closes when the
			// user logs out or becomes invalid.
			if (intent.getAction().equals("login_out_action")) {
				finish();
			} else if (intent.getAction().equals("invalid_user_action")) {
				finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		try {
			// A failing hook is caught and printed, so the analytics call and the message receiver
			// registration below still run.
			onResumeHook();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		MobclickAgent.onResume(this);
		// Unregistered again in onPause, so only the activity in front shows the new-message dialog.
		IntentFilter messageFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		messageFilter.setPriority(3);
		registerReceiver(messageReceiver, messageFilter);
	}

	class NewMessageReceiver extends BroadcastReceiver {
		/**
		 * Gives objects that hold this receiver, such as the dialog listeners, access to the
		 * enclosing activity.
		 */
		Root getRoot() {
			return Root.this;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String msgid = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);

			// A msgid that resolves to no message is ignored, and the broadcast is left to pass
			// on.
			if (message != null) {
				if (AppUtil.isAppInForeground(Root.this)) {
					ContextThemeWrapper tcontext;
					// API 11 and above get the Holo light dialog theme; older versions fall back
					// to the light no-title theme.
					if (Build.VERSION.SDK_INT >= 11) {
						tcontext = new ContextThemeWrapper(context,
								android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
					} else {
						tcontext = new ContextThemeWrapper(context,
								android.R.style.Theme_Light_NoTitleBar);
					}
					// Dismisses an earlier dialog still on screen so that only one new-message
					// dialog is shown at a time.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					dialog = new AlertDialog.Builder(tcontext)
							.setTitle("新消息")
							.setMessage(
									"\n"
											+ MessageUtil.getNotifyText(mainApp,
													message) + "\n")
							.setPositiveButton("查看",
									new ChatOpenListener(this, message))
							.setNegativeButton("取消",
									new DismissListener(this)).create();

					dialog.show();
				}
				NotificationHelper.clearNotification(Root.this.context);
				// Runs whether or not the dialog was shown, so a known message never reaches
				// lower-priority receivers.
				abortBroadcast();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
			// unregisterReceiver throws if the receiver is not registered; the catch lets onPause
			// finish anyway.
			unregisterReceiver(messageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
