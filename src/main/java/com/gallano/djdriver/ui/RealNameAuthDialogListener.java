/*
 * Dialog handler that opens the driver verification screen with a slide-in-from-right transition,
 * then dismisses the dialog.
 */
package com.gallano.djdriver.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.gallano.djdriver.activity.DriverRenZhengAct;
import com.gallano.djmb.R;

class RealNameAuthDialogListener implements DialogInterface.OnClickListener {

	final HomeFragment fragment;

	RealNameAuthDialogListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When there is no main activity, nothing happens and the dialog stays open.
		if (fragment.mainActivity != null) {
			fragment.startActivity(new Intent(fragment.mainActivity, DriverRenZhengAct.class));
			fragment.mainActivity.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			dialog.dismiss();
		}
	}

}
