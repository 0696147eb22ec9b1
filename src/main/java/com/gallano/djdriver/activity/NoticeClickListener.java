/*
 * Dialog button that opens the notice page. It clears the need-show-notice flag, sets the stored
 * promotion count to zero and saves it back with setPromotion. It then hides the count badge and
 * starts Activities with the notice URL from NoticeConfig.
 */
package com.gallano.djdriver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.util.CardSlotPrefs;
import com.gallano.djdriver.util.NoticeConfig;
import com.driver.info.model.DriverInfo;

class NoticeClickListener implements DialogInterface.OnClickListener {
	final TabStatus tabStatus;

	NoticeClickListener(TabStatus tabStatus) {
		this.tabStatus = tabStatus;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		CardSlotPrefs.setNeedShowNotice(tabStatus.app, tabStatus.context, false);
		DriverInfo driverInfo = tabStatus.app.getAppState().getPromotion();
		// Zeroing the count matters: UpdateUiHandler shows the badge again and sets
		// need-show-notice again whenever promotionCount is above zero.
		driverInfo.promotionCount = 0;
		tabStatus.app.getAppState().setPromotion(tabStatus, driverInfo);
		tabStatus.activityCountTv.setVisibility(View.GONE);
		Intent intent = new Intent(tabStatus, Activities.class);
		intent.putExtra("notice_url", NoticeConfig.getNoticeUrl(tabStatus.app));
		tabStatus.startActivity(intent);
	}

}
