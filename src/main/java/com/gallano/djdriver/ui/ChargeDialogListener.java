/*
 * Dialog button handler that opens the recharge web page in the left menu. It sets the title,
 * title visibility, URL and menu state before calling showHomeFragment, which reads those fields.
 * It reacts the same way to any button.
 */
package com.gallano.djdriver.ui;

import android.content.DialogInterface;

class ChargeDialogListener implements DialogInterface.OnClickListener {

	final HomeFragment fragment;

	ChargeDialogListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.mainActivity.leftMenuFragment.pageTitle = "充值";
		fragment.mainActivity.leftMenuFragment.showTitle = true;
		fragment.mainActivity.leftMenuFragment.pageUrl = "http://m.chargeportal.example/m/w/charge/?source=zd_client";
		fragment.mainActivity.leftMenuFragment.menuState = 1;
		fragment.mainActivity.leftMenuFragment.showHomeFragment();
	}

}
