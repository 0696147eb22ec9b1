/*
 * Click handler that opens BucketHomeFragmentActivity for picking photos. Before starting it, the
 * handler writes pick flags into the shared appState and the static MediaChooserConfig. No intent
 * extras are sent, so those fields carry every setting.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.view.View;

import com.lordavex.BucketHomeFragmentActivity;
import com.lordavex.MediaChooserConfig;

/**
 * Fills the shared picker state, then opens the picker. The clicked view's tag becomes pickOrderId.
 */
class PhotoPickClickListener implements View.OnClickListener {
	final DriverRenZhengAct renZhengAct;

	PhotoPickClickListener(DriverRenZhengAct renZhengAct){
		this.renZhengAct = renZhengAct;
	}
	@Override
	public void onClick(View v) {
		renZhengAct.app.appState.pickMode = true;
		Intent pickerIntent = new Intent(renZhengAct.context,
				BucketHomeFragmentActivity.class);
		// String.valueOf turns a missing tag into the text "null" instead of throwing.
		renZhengAct.app.appState.pickOrderId = String.valueOf(v.getTag());
		renZhengAct.app.appState.pickDone = false;
		renZhengAct.app.appState.showCamera=true;
		MediaChooserConfig.mode = 4;
		// maxCount is taken from the current images list, so with no images loaded it is 0.
		MediaChooserConfig.maxCount = renZhengAct.images.size();
		renZhengAct.context.startActivity(pickerIntent);
	}

}
