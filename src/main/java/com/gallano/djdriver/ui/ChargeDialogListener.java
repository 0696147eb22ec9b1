package com.gallano.djdriver.ui;

import android.content.DialogInterface;

class ChargeDialogListener implements DialogInterface.OnClickListener {

	final HomeFragment fragment;

	ChargeDialogListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Same recharge page setup as the recharge button in MainClickListener; keep both in step.
		fragment.mainActivity.leftMenuFragment.webTitle = "充值";
		fragment.mainActivity.leftMenuFragment.showTitleBar = true;
		fragment.mainActivity.leftMenuFragment.webUrl = "http://m.chargeportal.example/m/w/charge/?source=zd_client";
		fragment.mainActivity.leftMenuFragment.webType = 1;
		fragment.mainActivity.leftMenuFragment.openWebPage();
	}

}
