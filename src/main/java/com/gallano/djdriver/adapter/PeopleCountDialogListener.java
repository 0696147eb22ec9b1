package com.gallano.djdriver.adapter;

import android.content.DialogInterface;

import com.gallano.djdriver.model.OrderInfo;

class PeopleCountDialogListener implements DialogInterface.OnClickListener {
	final PeopleCountClickListener parentListener;
	private final OrderInfo driver;

	PeopleCountDialogListener(PeopleCountClickListener parentListener,
			OrderInfo driver) {
		this.parentListener = parentListener;
		this.driver = driver;
	}

	@Override
	public void onClick(DialogInterface dialog, int choice) {
		// The progress dialog is shown before the request is queued. The request then runs on
		// appState.threadPool rather than in this callback.
		parentListener.activity.progressDialog.show();
		parentListener.activity.app.appState.threadPool
				.execute(new AssignDriverTask(this, driver, choice));
	}
}
