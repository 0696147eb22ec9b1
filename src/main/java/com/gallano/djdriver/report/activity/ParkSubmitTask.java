/*
 * Builds a LocationReport from the times and locations kept in TrackStore and SelfReportStore,
 * plus the screen's comment field and the two parking spinners. It then sends the report with the
 * order's data as an order update through RequestDispatcher, and the reply goes to
 * activity.submitListener.
 */
package com.gallano.djdriver.report.activity;

import android.widget.EditText;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationReport;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.SelfReportStore;
import com.gallano.djdriver.util.TrackDistance;
import com.gallano.djmb.R;
import com.app.net.api.RequestDispatcher;

class ParkSubmitTask implements Runnable {

	final BcSelfReportEnterParkAct activity;

	ParkSubmitTask(BcSelfReportEnterParkAct act) {
		activity = act;
	}

	@Override
	public void run() {
		// 提交到core，数据写入orderInfo
		LocationReport report = new LocationReport();
		report.readyTime = String.valueOf(TrackStore
				.getSelfReportReadyTime(activity.context));
		report.readyPos = TrackStore
				.getSelfReportReadyLoc(activity.context);
		report.startLoc = SelfReportStore.getBcSelfReportStartLoc(activity.context);
		report.startTime = SelfReportStore
				.getBcSelfReportStartTime(activity.context);
		report.endTime = String.valueOf(SelfReportStore
				.getBcSelfReportEndTime(activity.context));
		report.endLoc = SelfReportStore.getBcSelfReportEndLoc(activity.context);
		// The distance comes from the saved navigation track and is formatted by TrackDistance
		// with the argument 3.
		report.distance = TrackDistance.formatDistance(TrackStore
				.loadNaviTrack(activity.context), 3);
		report.comment = ((EditText) activity.findViewById(R.id.comment))
				.getText().toString();
		// orderToNum joins the city and park selections with a hyphen; for example, city "A" and
		// park "12" give "A-12".
		report.orderToNum = activity.parkingNumSpinner1.getSelectedItem()
				.toString()
				+ "-"
				+ activity.parkingNumSpinner2.getSelectedItem()
						.toString();
		report.memo = SelfReportStore
				.getBcSelfReportGetCarComment(activity.context);

		// The request carries the driver uid, the order being reported and the built report; the
		// outcome arrives later through submitListener, not as a return value.
		RequestDispatcher.getInstance().updateOrder(activity.submitListener,
				activity.mainApp.deviceInfo,
				DriverUtils.buildOrderInfoParams(activity.mainApp.getAppState()
						.driverAccount.uid, activity.reportData, report));
	}

}
