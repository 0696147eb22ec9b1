/*
 * Asks the user to confirm deleting one family number. Only the positive button acts, passing this
 * row's position to DeleteConfirmDialogListener; the negative button just closes the dialog.
 */
package com.gallano.djdriver.activity;

import android.app.AlertDialog;
import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {
	final FamilyNumber.FamilyNumberAdapter adapter;
	private final int position;

	DeleteConfirmClickListener(FamilyNumber.FamilyNumberAdapter adp, int pos) {
		adapter = adp;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		AlertDialog dlg = new AlertDialog.Builder(adapter.context).setTitle("提示").setMessage("确定要将此亲情号删除？")
				.setPositiveButton("确定", new DeleteConfirmDialogListener(this, position)).setNegativeButton("取消", null).create();
		dlg.show();
	}
}
