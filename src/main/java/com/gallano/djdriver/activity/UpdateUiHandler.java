/*
 * Handler that refreshes TabStatus's promotion, balance and income views from appState; message
 * 311 also opens the new-notice dialog. After the switch, every message updates the count badge. A
 * count of zero or less hides the badge; a positive count shows it, sets need-show-notice, and
 * opens the dialog unless the first-launch flag is still set. Score, balance, income, total income
 * and the level stars are refreshed for every message.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.util.CardSlotPrefs;

class UpdateUiHandler extends Handler {
	final TabStatus tabStatus;

	UpdateUiHandler(TabStatus tabStatus) {
		this.tabStatus = tabStatus;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 311:
			// Clearing first-launch here means that later messages with a positive count also open
			// the dialog, through the check below.
			CardSlotPrefs.setFirstLaunch(tabStatus.app, tabStatus.context, false);
			String titleStr = MainApp.appName + "出新公告啦";
			// The title is added in 《》 only when it is present; with title X the message reads
			// appName + "出新公告啦《X》".
			if (!TextUtils.isEmpty(tabStatus.app.getAppState().getPromotion().promotionTitle)) {
				titleStr = String.format(MainApp.appName + "出新公告啦《%s》",
						tabStatus.app.getAppState().getPromotion().promotionTitle);
			}
			tabStatus.noticeDialog.setMessage(titleStr);
			// The isShowing check keeps an open dialog from being shown a second time.
			if (!tabStatus.noticeDialog.isShowing()) {
				tabStatus.noticeDialog.show();
			}
			break;
		default:
			break;
		}
		if (tabStatus.app.getAppState().getPromotion().promotionCount <= 0) {
			tabStatus.activityCountTv
					.setText(tabStatus.app.getAppState().getPromotion().promotionCount + "");
			tabStatus.activityCountTv.setVisibility(View.GONE);
		} else {
			CardSlotPrefs.setNeedShowNotice(tabStatus.app, tabStatus.context, true);
			tabStatus.activityCountTv
					.setText(tabStatus.app.getAppState().getPromotion().promotionCount + "");
			tabStatus.activityCountTv.setVisibility(View.VISIBLE);
			// 公告已提示过时不再弹出公告
			if (!CardSlotPrefs.isFirstLaunch(tabStatus.app, tabStatus.context)) {
				tabStatus.noticeDialog.setMessage(String.format(
						MainApp.appName + "出新公告啦《%s》",
						tabStatus.app.getAppState().getPromotion().promotionTitle));
				if (!tabStatus.noticeDialog.isShowing()) {
					tabStatus.noticeDialog.show();
				}
			}
		}
		tabStatus.driverScoreTv
				.setText(tabStatus.app.appState.getPromotion().score + "");
		tabStatus.driverBalanceTv.setText(tabStatus.app.appState
				.getMoney() + "");
		tabStatus.driverIncomeTv.setText(tabStatus.app.appState
				.getPromotion().income + "");
		tabStatus.driverTotalIncomeTv.setText(tabStatus.app.appState
				.getPromotion().totalIncome + "");
		tabStatus.refreshLevelStars();
	}

}
