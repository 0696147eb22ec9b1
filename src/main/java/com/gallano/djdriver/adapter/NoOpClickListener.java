/*
 * Does nothing; installed on the image label of orders without images, replacing any handler a
 * recycled row carried.
 */
package com.gallano.djdriver.adapter;

import android.view.View;

// 无操作处理
class NoOpClickListener implements View.OnClickListener {
	final ReportedOrderAdapter adapter;

	NoOpClickListener(ReportedOrderAdapter outerClass) {
		this.adapter = outerClass;
	}

	@Override
	public void onClick(View v) {
		// 无操作
	}
}
