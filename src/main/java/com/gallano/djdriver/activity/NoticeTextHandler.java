/*
 * Handler for message 40, which carries the notice text in obj and ignores every other message. An
 * empty or null text hides the whole notice bar; any other text shows the bar with that text.
 */
package com.gallano.djdriver.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

class NoticeTextHandler extends Handler {
	final TabStatus tabStatus;

	NoticeTextHandler(TabStatus tabStatus) {
		this.tabStatus = tabStatus;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 40:
			// obj must be a String or null, or this cast throws.
			String textStr = (String) message.obj;
			if (TextUtils.isEmpty(textStr)) {
				tabStatus.noticeAll.setVisibility(View.GONE);
			} else {
				tabStatus.noticeAll.setVisibility(View.VISIBLE);
				tabStatus.noticeTv.setText(textStr);
			}
			break;
		default:
			break;
		}
	}
}
