/*
 * Click handler that passes every submit-button click to renZhengAct.submit, whatever the button's
 * background currently shows.
 */
package com.gallano.djdriver.activity;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final DriverRenZhengAct renZhengAct;

	SubmitClickListener(DriverRenZhengAct renZhengAct){
		this.renZhengAct = renZhengAct;
	}

	@Override
	public void onClick(View v) {
		renZhengAct.submit();
	}

}
