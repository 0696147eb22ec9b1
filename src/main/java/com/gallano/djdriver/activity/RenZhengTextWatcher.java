/*
 * Text watcher on the verification inputs that recomputes the submit button's background after
 * every edit. The active background needs a non-empty name, a non-empty ID number and at least one
 * loaded image; anything less gets the disabled background. For example, typing both fields with
 * no photos keeps the button disabled-looking. Only the background changes.
 */
package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.gallano.djmb.R;

class RenZhengTextWatcher implements TextWatcher {
	final DriverRenZhengAct renZhengAct;

	RenZhengTextWatcher(DriverRenZhengAct renZhengAct){
		this.renZhengAct = renZhengAct;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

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

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

}
