/*
 * Click listener that dismisses the main activity's notice dialog.
 */
package com.gallano.djdriver.ui;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final HomeFragment fragment;

	DismissDialogListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mainActivity.noticeDialog.dismiss();
	}

}
