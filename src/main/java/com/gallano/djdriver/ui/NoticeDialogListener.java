/*
 * Dialog handler that opens the announcements page. It clears the notices, then sets the left
 * menu's title, notice URL and menu state before switching to its home fragment. Any exception is
 * recorded as a MobclickAgent event and printed.
 */
package com.gallano.djdriver.ui;

import android.content.DialogInterface;

import com.gallano.djdriver.util.NoticeConfig;
import com.umeng.analytics.MobclickAgent;

class NoticeDialogListener implements DialogInterface.OnClickListener {

	final HomeFragment fragment;

	NoticeDialogListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clears the notices first, outside the try, so they are cleared even if opening the page
		// fails.
		fragment.mainActivity.leftMenuFragment.clearNotices();
		// Both context and getActivity() are cast to MainAct here. A failed cast or a null value
		// ends in the catch below.
		try {
			((MainAct) fragment.context).leftMenuFragment.pageTitle = "公告";
			((MainAct) fragment.context).leftMenuFragment.pageUrl = NoticeConfig
					.getNoticeUrl(((MainAct) fragment.getActivity()).app);
			((MainAct) fragment.context).leftMenuFragment.menuState = 1;
			((MainAct) fragment.context).leftMenuFragment
					.switchFragment(((MainAct) fragment.context).leftMenuFragment.homeFragment);

		} catch (Exception e) {
			MobclickAgent.onEvent(fragment.context, "MainFrag_noticeDialog_Click_Error");
			e.printStackTrace();
		}
	}

}
