/*
 * Runnable that replaces renZhengAct.images with the AuditInfo list from a result and updates the
 * photo count label. For example, three images show "3张". It can turn the submit button active
 * when the name and ID number are filled, but it never turns it grey.
 */
package com.gallano.djdriver.activity;

import android.text.TextUtils;

import com.gallano.djmb.R;
import com.app.net.api.ResultData;
import com.driver.info.model.AuditInfo;

import java.util.List;

class PhotoListUpdateTask implements Runnable {
	final DriverRenZhengAct renZhengAct;
	private final ResultData result;

	PhotoListUpdateTask(DriverRenZhengAct renZhengAct,ResultData result){
		this.renZhengAct = renZhengAct;
		this.result = result;
	}

	@Override
	public void run() {

		// result.data must hold a List of AuditInfo; this cast is unchecked.
		renZhengAct.images = (List<AuditInfo>) result.data;

		if (renZhengAct.images.size() > 0) {
			renZhengAct.imSizeTv.setText(renZhengAct.images.size() + "张");
			if (!TextUtils.isEmpty(renZhengAct.nameEdit.getText().toString())
					&& !TextUtils.isEmpty(renZhengAct.idCardEdit.getText()
							.toString()) && renZhengAct.images.size() > 0) {
				renZhengAct.submitBtn
						.setBackgroundResource(R.drawable.button_bg_cui);
			}
		} else {
			renZhengAct.imSizeTv.setText("0张");
		}
	}
}
