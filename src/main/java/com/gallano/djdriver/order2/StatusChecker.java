/*
 * Coordinates the driver health check. startCheck clears the error flags, the remark and passed,
 * then hands a CheckTask to the shared thread pool. CheckTask and the two listeners held here
 * write back into passed and appState. The invalid-user handling and the no-log toast are posted
 * to the handler and run on its thread, while the log upload goes to the pool.
 */
package com.gallano.djdriver.order2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;

public class StatusChecker {
	final String tag = getClass().getSimpleName();
	public MainApp app;
	public Context context;
	public boolean passed = true;
	public Handler handler;
	public boolean busy = false;

	ResultListener invalidUserListener = new InvalidUserListener(this);

	ResultListener timeErrorListener = new TimeErrorListener(this);

	public StatusChecker(MainApp app, Context c, Handler h) {
		this.app = app;
		this.context = c;
		this.handler = h;
	}

	public void startCheck() {
		this.app.appState.batteryLow = false;
		this.app.appState.accountError = false;
		this.app.appState.locationDisabled = false;
		this.app.appState.networkError = false;
		this.app.appState.timeError = false;
		this.app.appState.positionError = false;
		this.app.appState.pushError = false;
		this.passed = true;
		this.app.appState.remark = "";

		// an account error flagged earlier fails the check at once
		if (this.app.appState.isDisplayed) {
			// isDisplayed is consumed here, so one earlier account error fails only the next
			// check. Its "account error" text starts the remark that later markers append to.
			this.app.appState.isDisplayed = false;
			this.app.appState.accountError = true;
			this.passed = false;
			this.app.appState.remark = "account error";
		}

		this.app.appState.threadPool.execute(new CheckTask(this));
	}

	protected void sendReport() {
		// An empty remark means there is nothing to upload, so the user only sees the toast.
		if (TextUtils.isEmpty(this.app.appState.remark)) {
			this.handler.post(new NoLogToast(this));
		} else {
			this.app.appState.threadPool.execute(new LogSendTask(this));
		}
	}

	protected void handleInvalidUser(Context c, ResultData m) {
		this.handler.post(new InvalidUserHandler(this, c, m));
	}

}
