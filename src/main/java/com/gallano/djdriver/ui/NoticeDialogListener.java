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
		// Dismisses the notice first, outside the try, so it closes even if opening the page
		// fails.
		fragment.mainActivity.leftMenuFragment.dismissNotice();
		try {
			((MainAct) fragment.context).leftMenuFragment.webTitle = "公告";
			((MainAct) fragment.context).leftMenuFragment.webUrl = NoticeConfig
					.getNoticeUrl(((MainAct) fragment.getActivity()).app);
			((MainAct) fragment.context).leftMenuFragment.webType = 1;
			((MainAct) fragment.context).leftMenuFragment
					.switchFragment(((MainAct) fragment.context).leftMenuFragment.noticeFragment);

		} catch (Exception e) {
			// A failure is reported as an analytics event and logged. The click is not retried.
			MobclickAgent.onEvent(fragment.context, "MainFrag_noticeDialog_Click_Error");
			e.printStackTrace();
		}
	}

}
