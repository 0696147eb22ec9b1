/*
 * Recharge button handler: opens the charge screen through the main activity's left menu, then
 * dismisses the dialog.
 */
package com.gallano.djdriver.order2;

import android.content.DialogInterface;

import com.gallano.djdriver.ui.MainAct;

class RechargeClickListener implements DialogInterface.OnClickListener {
	RechargeClickListener(final MainAct act) {
        this.act = act;
    }

    private final MainAct act;

	@Override
	public void onClick(DialogInterface param1, int param2) {
		this.act.leftMenuFragment.openCharge();
		param1.dismiss();
	}
}
