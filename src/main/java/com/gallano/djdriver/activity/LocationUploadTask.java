/*
 * Runnable that sends the partnerConfig request through RequestDispatcher. It passes device info
 * and parameters built from the driver's uid and the stored promotion version, reading both from
 * appState when it runs.
 */
package com.gallano.djdriver.activity;

import com.gallano.djdriver.model.DriverUtils;
import com.app.net.api.RequestDispatcher;

class LocationUploadTask implements Runnable {
	final TabStatus tabStatus;

	LocationUploadTask(TabStatus tabStatus){
		this.tabStatus = tabStatus;
	}

	@Override
	public void run() {
		RequestDispatcher.getInstance().partnerConfig(
				tabStatus,
				tabStatus.app.deviceInfo,
				DriverUtils.buildPromotionParams(
						tabStatus.app.getAppState().driverAccount.uid,
						tabStatus.app.getAppState().getPromotion().promotionVersion));
	}
}
