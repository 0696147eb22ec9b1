package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

/**
 * Sends the edited order detail to loadTask as a PUT. Fields from costReport are mixed with values
 * read from TrackStore, and the argument order must match buildOrderDetailParams.
 */
class EditOrderSubmitRunnable implements Runnable {

    final SelfReportCostEDJAct activity;

    EditOrderSubmitRunnable(SelfReportCostEDJAct act) {
        activity = act;
    }
	
	@Override
	public void run() {
        // loaded is cleared before the request is made. EditOrderStatusListener acts on results
        // only while loaded is false, and DialogCancelListener sets it back to true.
        activity.loaded = false;

        // tipAmountTwo (the extra fee) is reset to 0 on the shared costReport, so every submission from here sends 0,
        // and the field remains 0 afterwards.
        activity.costReport.tipAmountTwo = 0;
        RequestDispatcher.getInstance().updateOrder(activity.submitListener, activity.app.deviceInfo,
				DriverUtils.buildOrderDetailParams(
						activity.app.getAppState().driverAccount.uid, 
						activity.costReport.orderId, 
                        TrackStore.getSelfReportRealOrderTime(activity.context),
                        TrackStore.getSelfReportReadyTime(activity.context),
                        TrackStore.getSelfReportReadyLoc(activity.context),
						activity.costReport.channel,
						activity.costReport.carType,
						activity.costReport.transType, 
						activity.costReport.passengerName,
						activity.costReport.pickupAddress,
						activity.costReport.timeBonus,
                        TrackStore.getSelfCheckOutStartTime(activity.context),
						activity.costReport.expireTime, 
                        TrackStore.getSelfReportStartLoc(activity.context),
                        TrackStore.getSelfCheckOutStopLoc(activity.context),
						activity.costReport.extraAmount,
						activity.costReport.extraAmountTwo,
                        TrackStore.getSelfInputDistance(activity.context),
						activity.costReport.surcharge,
						activity.costReport.bonusRateTwo, 
						activity.costReport.serviceFeeTwo,
						activity.costReport.tipAmountTwo,
						activity.costReport.remarkA,
						activity.costReport.remarkB,
						activity.costReport.remarkC,
						activity.costReport.remarkD,
						activity.costReport.area
						));
	}
	
}
