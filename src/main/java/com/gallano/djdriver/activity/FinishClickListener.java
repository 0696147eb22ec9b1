/*
 * Closes the held Activities screen by calling its finish method when the bound view is clicked.
 */
package com.gallano.djdriver.activity;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener{

	final Activities activity;
	
	FinishClickListener(Activities activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();		
	}
}
