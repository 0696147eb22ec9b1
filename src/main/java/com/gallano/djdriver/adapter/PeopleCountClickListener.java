package com.gallano.djdriver.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;

/**
 * Click handler that asks for a people count in a four-item list dialog, 1 to 4. It passes the
 * picked index, together with its order, to PeopleCountDialogListener.
 */
class PeopleCountClickListener implements View.OnClickListener {
	final OrderListAdapter2 activity;
	private final OrderInfo driver;

	PeopleCountClickListener(OrderListAdapter2 activity, OrderInfo driver) {
		this.activity = activity;
		this.driver = driver;
	}

	@Override
	public void onClick(View v) {
		String[] t1 = { "1人", "2人", "3人", "4人" };

		new AlertDialog.Builder(DriverUtils.themeContext(activity.context))
				.setTitle("需要代驾")
				.setItems(t1, new PeopleCountDialogListener(this, driver))
				.create().show();
	}
}
