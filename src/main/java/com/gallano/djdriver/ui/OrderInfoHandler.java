/*
 * Applies order-related updates to the home screen, chosen by msg.what. Message 40 shows or hides
 * the small order line, 41 stores and shows banner data, 42 shows the calculation mode, and 1
 * resets the order count and income to "-".
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

class OrderInfoHandler extends Handler {

	final HomeFragment fragment;

	OrderInfoHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 40:
			String order = (String) msg.obj;
			if (TextUtils.isEmpty(order)) {
				fragment.smallOrderContainer.setVisibility(View.GONE);
			} else {
				fragment.smallOrderContainer.setVisibility(View.VISIBLE);
				fragment.smallOrderText.setText(order);
			}
			break;
		case 41:
			ArrayList oss = (ArrayList) msg.obj;
			// Both branches store and show the same banner list; the first one also clears
			// locationStarted.
			if (fragment.app.locationStarted) {
				fragment.app.locationStarted = false;
				fragment.app.getAppState().bannerData = oss;
				fragment.slideShow.setdata(oss);
			} else {
				fragment.app.getAppState().bannerData = oss;
				fragment.slideShow.setdata(oss);
			}
			break;
		case 42:
			fragment.showCalcMode();
			break;
		case 1:
			fragment.todayOrderNum.setText("-");
			fragment.infoMoneyText.setText("-");
			break;
		}
	}

}
