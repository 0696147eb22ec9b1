/*
 * Background task that saves the full order detail for SelfReportCostAct. It mixes fields of the
 * in-memory order with times and locations stored in TrackStore, and the reply goes to
 * submitListener.
 */
package com.gallano.djdriver.report.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.util.TrackStore;
import com.app.net.api.RequestDispatcher;

class CostSaveTask implements Runnable {
    final SelfReportCostAct activity;

    CostSaveTask(SelfReportCostAct selfreportcostact) {
        activity = selfreportcostact;
    }

    @Override
    public void run() {
    	// ready is cleared when a save starts; CostCancelListener sets it back when its dialog is
    	// cancelled.
    	activity.ready = false;
    	// The tip amount is zeroed on the order object itself, not only in the request, so the
    	// order keeps 0 after this run.
    	activity.order.tipAmountTwo = 0.0;
    	
    	// An expireTime of 0 counts as unset and is filled from the stored driving stop time; a
    	// nonzero value is kept.
    	if(activity.order.expireTime == 0)
    		activity.order.expireTime = TrackStore.getSelfReportDrivingStopTime(activity);
    	
        // buildOrderDetailParams takes its arguments by position, in the same order OrderSaveTask
        // uses.
        RequestDispatcher.getInstance().updateOrder(activity.submitListener, activity.app.deviceInfo, DriverUtils.buildOrderDetailParams(
                        activity.app.getAppState().driverAccount.uid, activity.order.orderId, TrackStore.getSelfReportRealOrderTime(activity.context),
                        TrackStore.getSelfReportReadyTime(activity.context), TrackStore.getSelfReportReadyLoc(activity.context), activity.order.channel, activity.order.carType,
                        activity.order.transType, activity.order.passengerName, activity.order.pickupAddress, activity.order.timeBonus, TrackStore.getSelfCheckOutStartTime(activity.context),
                        activity.order.expireTime, TrackStore.getSelfReportStartLoc(activity.context), TrackStore.getSelfCheckOutStopLoc(activity.context), activity.order.extraAmount, activity.order.extraAmountTwo,
                        TrackStore.getSelfInputDistance(activity.context), activity.order.surcharge, activity.order.bonusRateTwo, activity.order.serviceFeeTwo, activity.order.tipAmountTwo, activity.order.remarkA,
                        activity.order.remarkB, activity.order.remarkC, activity.order.remarkD, activity.order.area));
    }

}
