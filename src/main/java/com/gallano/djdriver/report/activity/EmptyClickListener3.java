/*
 * No-op click handler set on the contact button when the order has no chat group id.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;

class EmptyClickListener3 implements View.OnClickListener{
	final BaseActivity2 activity;
	
	EmptyClickListener3(final BaseActivity2 activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
	}
}
