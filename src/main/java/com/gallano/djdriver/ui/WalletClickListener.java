/*
 * Click listener that opens the recharge screen through the left menu fragment of the fragment's
 * context, which is cast to MainAct.
 */
package com.gallano.djdriver.ui;

import android.view.View;

class WalletClickListener implements View.OnClickListener {
	final HomeFragment fragment;

	WalletClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		((MainAct) fragment.context).leftMenuFragment.openCharge();

	}

}
