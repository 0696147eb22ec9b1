/*
 * Handles login replies on the handler's thread, switching on msg.what: 0 and 411 show msg.obj as
 * a long toast, and 401 branches on arg1.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djmb.R;

/**
 * 登录处理句柄
 * 
 */
class LoginHandler extends Handler {
	 final Login activity;

	LoginHandler(Login act){
		activity=act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			DriverUtils.showLongToast(activity, (String) msg.obj);
			break;
		case 401:
			// arg1 0 opens Splashing and closes the login screen; arg1 values other than 0, 1 and
			// 2 do nothing.
			if (msg.arg1 == 0) {
				activity.startActivity(new Intent(activity, Splashing.class));
				activity.finish();
			} else if (msg.arg1 == 1) {
				// arg1 1 re-enables the send-code button with its small background and re-request
				// label. It then shows msg.obj in a dialog whose positive button opens the
				// customer-service notice.
				activity.sendCodeBtn.setEnabled(true);
				activity.sendCodeBtn.setBackgroundResource(R.drawable.button_bg_small_cui);
				activity.sendCodeBtn.setText("重获验证码");
				AlertDialog dlg = new AlertDialog.Builder(activity.context).setTitle("提示").setMessage((String) msg.obj)
						.setPositiveButton("联系客服", new LoginServiceDialogListener(this)).setNegativeButton("取消", null).setCancelable(false).create();
				dlg.show();
			} else if (msg.arg1 == 2) {
				// arg1 2 shows msg.obj in a non-cancelable dialog whose only button restarts from
				// Splashing.
				AlertDialog dlg = new AlertDialog.Builder(activity.context).setTitle("提示").setMessage((String) msg.obj)
						.setPositiveButton("确定", new LoginRestartDialogListener(this)).setCancelable(false).create();
				dlg.show();
			}
			break;
		case 411:
			DriverUtils.showLongToast(activity, (String) msg.obj);
			break;
		}
	}
}
