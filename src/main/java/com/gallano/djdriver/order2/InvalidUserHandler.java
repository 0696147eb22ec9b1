/*
 * Forces the driver out after the server rejects the account. The logged-in flag is cleared on
 * every run. A one-time sequence, guarded by the is_invalid_user_handled preference, then sets the
 * driver offline, restarts the listener service and disables auto login. It also broadcasts
 * invalid_user_action, opens the login screen with the server's error message, and finishes the
 * current activity.
 */
package com.gallano.djdriver.order2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.app.net.api.ResultData;
import com.gallano.djdriver.activity.Login;
import com.gallano.djdriver.model.DriverUtils;

class InvalidUserHandler implements Runnable {
	final StatusChecker checker;

	private final Context context;
	private final ResultData message;

	InvalidUserHandler(StatusChecker checker, Context context, ResultData message) {
		this.checker = checker;
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		this.checker.app.getAppState().setLoggedIn(this.checker.app.getApplicationContext(), false);
		SharedPreferences sp = this.context.getSharedPreferences("app_settings", 0);
		if (!sp.getBoolean("is_invalid_user_handled", false)) {
			this.checker.app.getAppState().changeDriverStatus(this.context, this.checker.tag, "OFFLINE");

			DriverUtils.startListenerService(this.context);

			sp.edit().putBoolean("is_auto_login", false).commit();

			// The flag is committed before the broadcast and navigation, so later invalid-user
			// responses only clear the login state.
			sp.edit().putBoolean("is_invalid_user_handled", true).commit();

			Intent intent = new Intent("invalid_user_action");
			this.context.sendBroadcast(intent);

			Intent loginIntent = new Intent(this.context, Login.class);
			loginIntent.addFlags(268435456);
			loginIntent.putExtra("login_out_reason", this.message.errorMsg);
			this.context.startActivity(loginIntent);
			((Activity) this.context).finish();
		}
	}
}
