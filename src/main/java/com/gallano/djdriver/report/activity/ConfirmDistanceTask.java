/*
 * Runnable for SelfReportDrivingDDAct that makes the arrive button clickable again and dismisses
 * the progress dialog. It then saves the driver's current address, latitude and longitude as the
 * check-out stop. Next it computes the billed distance from the stored driving track plus the
 * mileage offset and stores it. Finally it shows that distance in a confirm dialog whose buttons
 * are handled by ConfirmOkListener and ConfirmCancelListener.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;

import com.gallano.djdriver.util.MileageStore;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TrackDistance;

import java.util.Locale;

class ConfirmDistanceTask implements Runnable
{
	final SelfReportDrivingDDAct activity;
	
	ConfirmDistanceTask(SelfReportDrivingDDAct activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {

		activity.arriveButton.setClickable(true);
		activity.progressDialog.dismiss();
		String addr = activity.app.getAppState().getDriverLocation().address;
		TrackStore.setSelfCheckOutStopLoc(activity, addr);
        TrackStore.setSelfCheckOutStopLat(activity, activity.app.appState.getDriverLocation().latitude);
        TrackStore.setSelfCheckOutStopLng(activity, activity.app.appState.getDriverLocation().longitude);
		// PickupDistance must be a plain decimal string, or Float.parseFloat throws. Locale.US
		// keeps a '.' decimal separator in the stored value. For example, a track of "12.34" km
		// with an offset of 1.5 stores "13.84".
		String PickupDistance = TrackDistance.formatDistanceKm(
				activity.context,
				TrackStore.loadDrivingLocData(activity));

		// 轨迹里程加上额外里程
		TrackStore.setSelfInputDistance(
				activity.app,
				String.format(
						Locale.US,
						"%.2f",
						(Float.parseFloat(PickupDistance) + MileageStore
								.getMileageOffset(activity.context))));

		// Confirm calls submitDriving; cancel clears the arrive-clicked flag.
		new AlertDialog.Builder(activity.context)
				.setTitle("提示")
				.setMessage(
						"本次打表里程"
								+ TrackStore
										.getSelfInputDistance(activity.app)
								+ "公里。如与实际不符，可按客户车载里程表收费。")
				.setPositiveButton("确定", new ConfirmOkListener(this))
				.setNegativeButton("取消", new ConfirmCancelListener(this))
				.show();

	}
}
