/*
 * Positive-button handler of the cancel-order dialog. It turns the checked reason plus the memo
 * text into PendingOrderFragment.cancelReason, then shows the progress dialog and runs the
 * fragment's cancelRunnable on the shared thread pool. The fragment must already have built the
 * radio group and progressDialog.
 */
package com.gallano.djdriver.order;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallano.djdriver.model.DriverUtils;

class CancelReasonClickListener implements DialogInterface.OnClickListener {
	final PendingOrderFragment owner;
	private final RadioGroup reasonGroup;
	private final TextView memoText;
	
	CancelReasonClickListener(PendingOrderFragment owner, RadioGroup reasonGroup, TextView memoText) {
		this.owner = owner;
		this.reasonGroup = reasonGroup;
		this.memoText = memoText;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int which) {
		String reason = "";

		// Only the first checked child is used. For example, with memo "late", a middle option
		// gives "<option>。late", while the group's last child gives just "late".
		for (int i = 0; i != reasonGroup.getChildCount(); ++i) {
			RadioButton cp = (RadioButton) reasonGroup.getChildAt(i);
			if (cp.isChecked()) {
				// 最后一项只使用备注内容
				if (i == reasonGroup.getChildCount() - 1)
					reason = memoText.getText()
							.toString();
				else
					reason = cp.getText() + "。"
							+ memoText.getText().toString();
				break;
			}
		}

		// Empty when nothing is checked, or when the last option is checked with a blank memo; the
		// dialog then only toasts.
		if (TextUtils.isEmpty(reason)) {
			DriverUtils.showLongToast(
					owner.getActivity(),
					"请填写销单理由");
		} else {
			// cancelling is reset here because onCoreMsg skips request-405 results while it is
			// true.
			owner.cancelReason = reason;
			owner.cancelling = false;
			owner.progressDialog.show();
			owner.app.appState.threadPool.execute(owner.cancelRunnable);
		}
	}

}
