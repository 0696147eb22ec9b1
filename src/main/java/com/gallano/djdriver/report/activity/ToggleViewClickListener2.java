/*
 * Click handler that hides wxPayLayout and shows startRootLayout again. The cached qrBitmap is
 * kept, so QrCodeClickListener3 reuses it on the next click.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class ToggleViewClickListener2 implements View.OnClickListener {

    final SelfReportCostEDJAct activity;

    ToggleViewClickListener2(SelfReportCostEDJAct act) {
        activity = act;
    }
	
	@Override
	public void onClick(View v) {
        activity.wxPayLayout.setVisibility(View.GONE);
        activity.startRootLayout.setVisibility(View.VISIBLE);
	}
	
}
