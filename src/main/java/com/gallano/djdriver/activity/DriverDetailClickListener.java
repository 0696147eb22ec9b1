/*
 * Click listener owned by DriverDetail that shows a dial prompt for the driver's phone. driverInfo
 * is read when the click happens, so it uses whatever driverInfo holds at that moment.
 */
package com.gallano.djdriver.activity;

import android.view.View;

import com.gallano.djdriver.model.DriverUtils;

/**
 * Opens the dial prompt for the phone of driverDetail.driverInfo.
 */
class DriverDetailClickListener implements View.OnClickListener {
	final DriverDetail driverDetail;

	DriverDetailClickListener(DriverDetail driverDetail){
		this.driverDetail = driverDetail;
	}

	@Override
	public void onClick(View paramView) {
		DriverUtils.showDialPrompt(driverDetail, driverDetail.driverInfo.phone);

	}
}
