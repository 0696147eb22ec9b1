/*
 * Opens ShowImgAct for the image URL that the clicked view carries as its tag.
 */
package com.gallano.djdriver.report.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.gallano.djdriver.activity.ShowImgAct;

class ParkImageClickListener implements View.OnClickListener {

	final BcSelfReportEnterParkAct activity;

	ParkImageClickListener(BcSelfReportEnterParkAct act) {
		activity = act;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity.context, ShowImgAct.class);
		String imgUrl = (String) view.getTag();
		// A null or empty tag starts nothing, so views without an image URL ignore taps.
		if (!TextUtils.isEmpty(imgUrl)) {
			intent.putExtra("img", imgUrl);
			activity.context.startActivity(intent);
		}
	}
}
