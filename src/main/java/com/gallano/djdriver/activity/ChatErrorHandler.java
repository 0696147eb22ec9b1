/*
 * Handler for message 31, which ChatLoginCallback posts after it raises retryCount on a failed
 * chat login. While fewer than three failures are counted, it calls loginEaseMob again at once.
 * From three on it stops retrying and shows the failure toast only once, guarded by
 * loginErrorShown. In both cases it then opens a dialog whose buttons go to ChatRetryClickListener
 * and DismissClickListener.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handles message 31 from a chat login failure. It retries automatically while retryCount is below
 * 3.
 */
class ChatErrorHandler extends Handler {
	final TabStatus tabStatus;

	ChatErrorHandler(TabStatus tabStatus){
		this.tabStatus = tabStatus;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 31:
			// 登录失败
			if (tabStatus.app.getAppState().retryCount < 3) {
				// 再次尝试登录
				tabStatus.loginEaseMob(tabStatus.app.getAppState().driverAccount.imUser,
						tabStatus.app.getAppState().driverAccount.imPassword);
			} else {
				// 试过3次，不再试
				if (!tabStatus.app.getAppState().loginErrorShown) {
					tabStatus.app.getAppState().loginErrorShown = true;
					Toast.makeText(tabStatus,
							"聊天功能暂未连上，有订单请与客户电话联系。",
							Toast.LENGTH_SHORT).show();
				}
			}
			// At three or more failures the message drops the retry wording and the positive
			// button reads "确定", because ChatRetryClickListener will not log in again then.
			String extraStr = "重新登录或";
			String retryTxt = "重新登录";
			if (tabStatus.app.getAppState().retryCount >= 3) {
				extraStr = "";
				retryTxt = "确定";
			}
			AlertDialog.Builder errorBuilder = new AlertDialog.Builder(tabStatus);
			errorBuilder.setMessage("聊天登录失败，请" + extraStr + "联系客服！")
					.setTitle("提示").setPositiveButton(retryTxt, new ChatRetryClickListener(this));

			errorBuilder.setNegativeButton("取消", new DismissClickListener(this));
			errorBuilder.show();
			break;
		default:
			break;
		}

	}

}
