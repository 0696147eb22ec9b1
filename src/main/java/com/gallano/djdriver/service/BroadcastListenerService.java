/*
 * Dispatches each start intent on the extra it carries. The extras are checked in a fixed order,
 * so an intent with several runs only the first matching job. Network work goes to the app's
 * thread pool, and every reply lands in onCoreMsg, which reacts by request code. Status replies
 * update the stored driver status or, on 8009, log the driver out once.
 */
package com.gallano.djdriver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.app.net.api.RequestDispatcher;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.api.data.DriverState;
import com.driver.info.model.OrderState;
import com.gallano.djdriver.activity.Login;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.TimestampHolder;
import com.gallano.djdriver.util.CardSlotPrefs;

/**
 * Background reporter started with one extra per job:
 * driver_status - the driver's status and position go to the server (402);
 * grab_order_success|timeout|failure + order_type - the order push was handled, its receipt is sent (423);
 * login_out - the logout is sent (420) and the service stops;
 * call_number + call_time - a call is added to the driver's call list.
 * Replies come back in onCoreMsg on the request's thread.
 */
public class BroadcastListenerService extends Service implements ResultListener {
	final String tag = "BroadcastListenerService";
	MainApp app;

	/**
	 * Builds the intent for a status report. The extra's value is empty because only its presence
	 * is checked.
	 */
	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, BroadcastListenerService.class);
		intent.putExtra("driver_status", "");
		return intent;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// app is set once here and used by every later command and reply.
		app = (MainApp) getApplication();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no job and is ignored.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		if (intent.hasExtra("driver_status")) {
			app.getAppState().threadPool.execute(new Runnable() {
				@Override
				public void run() {
					reportStatus();
				}
			});
		} else if (intent.hasExtra("grab_order_success") || intent.hasExtra("grab_order_timeout")
				|| intent.hasExtra("grab_order_failure")) {
			Log.i(tag, "grab success:" + intent.getBooleanExtra("grab_order_success", false)
					+ ",timeout:" + intent.getBooleanExtra("grab_order_timeout", false)
					+ ",failure:" + intent.getBooleanExtra("grab_order_failure", false)
					+ ",order type:" + intent.getIntExtra("order_type", 0));
			// BroadcastTask receives only the service, not the intent, so the logged flags and
			// order type are not passed to it.
			app.getAppState().threadPool.execute(new BroadcastTask(this));
		} else if (intent.hasExtra("login_out")) {
			// uid is read here, before the task is queued, so the logout uses the account as it
			// was at this moment.
			final String uid = app.getAppState().driverAccount.uid;
			app.getAppState().threadPool.execute(new Runnable() {
				@Override
				public void run() {
					RequestDispatcher.getInstance().logout(BroadcastListenerService.this, app.deviceInfo,
							DriverUtils.buildLogoutParams(uid));
				}
			});
		} else if (intent.hasExtra("call_number")) {
			// This runs directly on the calling thread, not the pool. call_time defaults to 0 when
			// absent.
			app.getAppState().addCall(this, intent.getStringExtra("call_number"), intent.getLongExtra("call_time", 0L));
		}
		// Every branch returns START_NOT_STICKY. The logout branch leaves stopping to the 420
		// reply.
		return START_NOT_STICKY;
	}

	void reportStatus() {
		// Without a token (not logged in) nothing is sent, as in order2/CheckTask.
		if (app.getAppState().driverAccount.uid == null || app.getAppState().driverAccount.uid.length() == 0) {
			return;
		}
		// "manual" when the driver has just switched the status; the periodic reports send "".
		String source = app.getAppState().statusSource;
		app.getAppState().statusSource = "";
		// When the driver last opened the ungrabbed orders (ui/MainAct stores it).
		TimestampHolder ungrabTime = new TimestampHolder();
		ungrabTime.timestamp = CardSlotPrefs.getUngrabTime(this);
		RequestDispatcher.getInstance().partnerStatus(this, app.deviceInfo,
				DriverUtils.buildStatusParams(app.getAppState().driverAccount.uid,
						app.getAppState().getDriverStatus(),
						app.getAppState().getDriverLocation().latitude,
						app.getAppState().getDriverLocation().longitude,
						app.getAppState().getDriverLocation().address,
						app.getAppState().pushUserId, app.getAppState().pushChannelId,
						"bdy", app.getAppState().jpushRegId, app.getAppState().miPushRegId,
						app.getAppState().onlineTime, "arg1:" + app.cityName,
						app.getAppState().onlineMode, app.getAppState().workStatus, source,
						ungrabTime));
	}

	@Override
	public void onCoreMsg(ResultData result) {
		Log.i(tag, "request " + result.requestCode + ": " + result.statusCode);
		// 402 is the status report and 420 the logout. Other codes, such as the receipt, are only
		// logged.
		if (result.requestCode == 402) {
			// The failures with a notice of their own (network 7002, account 8009, elsewhere 8010).
			if (result.statusCode != 200) {
				DriverUtils.showOrderNotification(this, app, result.statusCode, result.errorMsg);
			}
			if (result.statusCode == 200) {
				// The server's status wins over the stored one.
				String status = DriverState.statusName(((OrderState) result.data).account.getStatus());
				// An empty server status, or one equal to the stored one ignoring case, changes
				// nothing. For example, stored "busy" and server "BUSY" keep the stored value.
				if (status.length() > 0 && !status.equalsIgnoreCase(app.getAppState().getDriverStatus())) {
					app.getAppState().changeDriverStatus(getApplicationContext(), tag, status);
				}
				// Sent on every 200, changed or not, so listeners refresh either way.
				sendBroadcast(new Intent("driver_status_update_action"));
			} else if (result.statusCode == 8009) {
				// The account is no longer valid: log out once, as order2/InvalidUserHandler does.
				app.getAppState().setLoggedIn(getApplicationContext(), false);
				SharedPreferences sp = getSharedPreferences("app_settings", 0);
				// is_invalid_user_handled guards the one-time part. This code only ever sets it to
				// true, so repeated 8009 replies do not reopen Login.
				if (!sp.getBoolean("is_invalid_user_handled", false)) {
					app.getAppState().changeDriverStatus(getApplicationContext(), tag, "OFFLINE");
					// commit writes synchronously, so auto-login is already off before the
					// broadcast and the Login start.
					sp.edit().putBoolean("is_auto_login", false).putBoolean("is_invalid_user_handled", true).commit();
					sendBroadcast(new Intent("invalid_user_action"));
					Intent loginIntent = new Intent(this, Login.class);
					// A service has no task of its own, so starting an activity from it needs
					// FLAG_ACTIVITY_NEW_TASK.
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					loginIntent.putExtra("login_out_reason", result.errorMsg);
					startActivity(loginIntent);
				}
			} else {
				// Every other failure broadcasts driver_status_update_fail with the error text,
				// after the notification above.
				Intent intent = new Intent("driver_status_update_fail");
				intent.putExtra("msg", result.errorMsg);
				sendBroadcast(intent);
			}
		} else if (result.requestCode == 420) {
			// The logout reply stops the service whatever its status.
			stopSelf();
		}
	}
}
