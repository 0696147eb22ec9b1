/*
 * Dialog confirm handler that resets the navigation track in SelfReportStore to an empty list and
 * records the start time. It then opens ZsSelfReportPaiJianNaviAct with reportFlag as order_id and
 * finishes the current activity.
 */
package com.gallano.djdriver.report.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.util.SelfReportStore;

import java.util.ArrayList;

class QujianNaviListener implements DialogInterface.OnClickListener {
	final ZsSelfReportQujianAct activity;

	QujianNaviListener(ZsSelfReportQujianAct act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ArrayList<LocationPoint> track = new ArrayList<LocationPoint>();
		SelfReportStore.saveNaviTrack(activity.context, track);
		// Dividing milliseconds by 1000 stores whole seconds; for example, 5500 ms becomes 5.
		SelfReportStore.setNaviStartTime(activity.context,
				(System.currentTimeMillis() / 1000));
		Intent intent = new Intent(activity,
				ZsSelfReportPaiJianNaviAct.class);

		intent.putExtra("order_id", activity.reportFlag);
		activity.startActivity(intent);
		activity.finish();
	}

}
