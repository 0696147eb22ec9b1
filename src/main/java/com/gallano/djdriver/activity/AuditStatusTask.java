/*
 * Runnable that sets the verification screen's inputs, hint text and submit button from the audit
 * status in renZhengAct.authInfo. Status "N" (in review) and "Y" (passed) lock the inputs and fill
 * them with the stored name and ID number. Status "X" (rejected) reopens the inputs and picks the
 * button background from what is filled in. Any other status, including null, leaves the screen as
 * it is.
 */
package com.gallano.djdriver.activity;

import android.text.TextUtils;

import com.gallano.djmb.R;

class AuditStatusTask implements Runnable {
	final DriverRenZhengAct renZhengAct;

	AuditStatusTask(DriverRenZhengAct renZhengAct){
		this.renZhengAct = renZhengAct;
	}

	@Override
	public void run() {
		// The literal is compared first, so a null auditStatus throws nothing; it matches no
		// branch.
		if ("N".equals(renZhengAct.authInfo.auditStatus)) {
			renZhengAct.disableInput("资料审核中，请耐心等待");
			renZhengAct.typeHintTv.setText("资料审核中，请耐心等待");
			renZhengAct.submitBtn.setText("认证中");
			renZhengAct.submitBtn
					.setBackgroundResource(R.drawable.button_bg_cui);
			renZhengAct.nameEdit.setText(renZhengAct.authInfo.name);
			renZhengAct.idCardEdit.setText(renZhengAct.authInfo.idCard);
		} else if ("Y".equals(renZhengAct.authInfo.auditStatus)) {
			renZhengAct.disableInput("审核已通过");
			renZhengAct.typeHintTv.setText("审核已通过");
			renZhengAct.submitBtn.setText("提交");
			renZhengAct.submitBtn
					.setBackgroundResource(R.drawable.button_bg_cui);
			renZhengAct.nameEdit.setText(renZhengAct.authInfo.name);
			renZhengAct.idCardEdit.setText(renZhengAct.authInfo.idCard);
		} else if ("X".equals(renZhengAct.authInfo.auditStatus)) {
			renZhengAct.enableInput("您的认证信息审核未通过，请重新提交");
			renZhengAct.typeHintTv.setText("您的认证信息审核未通过，请重新提交");
			renZhengAct.submitBtn.setText("提交");
			// This is the same readiness rule that RenZhengTextWatcher applies after each edit, so
			// the button looks the same whichever path set it last.
			if (!TextUtils.isEmpty(renZhengAct.nameEdit.getText().toString())
					&& !TextUtils.isEmpty(renZhengAct.idCardEdit.getText()
							.toString()) && renZhengAct.images.size() > 0) {
				renZhengAct.submitBtn
						.setBackgroundResource(R.drawable.button_bg_cui);
			} else {
				renZhengAct.submitBtn
						.setBackgroundResource(R.drawable.button_bg_disable_cui);
			}
		}
	}
}
