/*
 * Refreshes the home fragment after a message arrives. Message 311 first clears the first-launch
 * flag and sets the new-notice dialog text. Every message, whatever its what, then updates the
 * stats, the left menu user info, the status UI, the agent row and the notice flag, in that order.
 */
package com.gallano.djdriver.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.util.CardSlotPrefs;

class AnnouncementHandler extends Handler {

	final HomeFragment fragment;

	AnnouncementHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 311:
			CardSlotPrefs.setFirstLaunch(fragment.app, fragment.context, false);

			// The title is added inside 《》 only when promotionTitle is non-empty; otherwise the
			// plain "<appName> has a new announcement" text is kept.
			String msgnotice = MainApp.appName + "出新公告啦";
			msgnotice = !TextUtils.isEmpty(fragment.app.getAppState().getPromotion().promotionTitle)
					? String.format(MainApp.appName + "出新公告啦《%s》",
							fragment.app.getAppState().getPromotion().promotionTitle)
					: msgnotice;

			fragment.newNoticeDialog.setMessage(msgnotice);
			if (MainApp.appFlavor == 1) {
				if (!fragment.newNoticeDialog.isShowing()) {
				}
			}
			break;
		}

		fragment.updateStatsText();
		if (fragment.getActivity() != null
				&& ((MainAct) fragment.getActivity()).leftMenuFragment != null) {
			((MainAct) fragment.getActivity()).leftMenuFragment.refreshUserInfo();
		}
		fragment.refreshStatusUi();

		// An empty agentText hides the agent row. Otherwise the row shows the text, and its link
		// opens the agent income page through ViewIncomeClickListener.
		if (!TextUtils.isEmpty(fragment.app.appState.agentText)) {
			fragment.agentContainer.setVisibility(View.VISIBLE);
			fragment.agentInfoText.setText(fragment.app.appState.agentText);
			fragment.checkAgentText.setOnClickListener(new ViewIncomeClickListener(this));
		} else {
			fragment.agentContainer.setVisibility(View.GONE);
		}

		// A positive promotionCount flags the notice for display. When it is not the first launch,
		// the dialog text is rebuilt with the title.
		if (fragment.app.getAppState().getPromotion().promotionCount > 0) {
			CardSlotPrefs.setNeedShowNotice(fragment.app, fragment.context, true);
			if (CardSlotPrefs.isFirstLaunch(fragment.app, fragment.context)) {

			} else {
				fragment.newNoticeDialog
						.setMessage(String.format(MainApp.appName + "出新公告啦《%s》",
								fragment.app.getAppState().getPromotion().promotionTitle));
				if (MainApp.appFlavor == 1) {
					if (!fragment.newNoticeDialog.isShowing()) {

					}
				}
			}
		}
	}

}
