/*
 * Handles ParamSetSelFragment's save result. Both recognised codes dismiss the progress dialog.
 * The second code then acts on pendingAction: 1 toasts success, stores currentMode under
 * "param_mode_sel" and calls mainApp's onParamSaved; 2 calls commitEditMode. Any other code only
 * reaches super.handleMessage.
 */
package com.gallano.djdriver.order;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ReportSaveHandler extends Handler {
	final ParamSetSelFragment owner;
	
	ReportSaveHandler(ParamSetSelFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 65851020:
			owner.progressDialog.dismiss();
			Toast.makeText(owner.context, "当前有订单，请先报单", Toast.LENGTH_SHORT).show();
			break;
		case 65851021:
			owner.progressDialog.dismiss();
			// 1：仅保存；2：进入编辑
			if (owner.pendingAction == 1) {
				Toast.makeText(owner.context, "保存成功", Toast.LENGTH_SHORT).show();
				owner.mainApp
				.appState
				.prefs
				.edit()
				.putInt(
						"param_mode_sel",
						owner.currentMode).commit();
				owner.mainAct.onParamSaved();
			}
			else if (owner.pendingAction == 2) {
				owner.commitEditMode();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
