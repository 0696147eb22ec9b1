/*
 * Handler that keeps a reference to DriverDetail and does not override handleMessage.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;

class DriverDetailHandler extends Handler {
	final DriverDetail driverDetail;

	DriverDetailHandler(DriverDetail driverDetail){
		this.driverDetail = driverDetail;
	}
}
