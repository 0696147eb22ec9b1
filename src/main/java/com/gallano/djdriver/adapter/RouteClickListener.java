/*
 * Opens the driving-track screen for one order when a saved track exists. It loads the track
 * points from TrackStore by order id. If any are found, it stores them and the order id in
 * MainApp's shared state, sets three TrackStore flags and starts TabLocationEx. Otherwise it shows
 * a short "no driving route" toast.
 */
package com.gallano.djdriver.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.activity.TabLocationEx;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;

import java.util.ArrayList;

class RouteClickListener implements View.OnClickListener {
	final ReportedOrderAdapter adapter;
	private final OrderInfo order;

	RouteClickListener(ReportedOrderAdapter outerClass, OrderInfo order) {
		this.adapter = outerClass;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		ArrayList<LocationPoint> out = TrackStore.loadDrivingTrack(
				adapter.context, String.valueOf(order.orderId));
		// An empty track leaves the app state and the flags unchanged.
		if (out.size() > 0) {

			adapter.app.getAppState().drivingTrack = out;
			adapter.app.appState.loaded = order.orderId;
			TrackStore.setFromSelfReportDrivingTabLocation(adapter.context,
					true);
			TrackStore.setFromSelfReportDrivingMain(adapter.context, true);
			TrackStore.setDrivingTrackShow(adapter.context, true);
			Intent intent = new Intent(adapter.context, TabLocationEx.class);
			adapter.context.startActivity(intent);
		} else {
			Toast.makeText(adapter.context, "无行驶路线", Toast.LENGTH_SHORT).show();
		}

	}
}
