/*
 * Routes clicks by view id: the title's right text and the camera view each call their own
 * activity method, and any other id is ignored.
 */
package com.lordavex;

import android.view.View;

import com.gallano.djmb.R;

class ToolbarClickListener implements View.OnClickListener{
	final BucketHomeFragmentActivity activity;
	ToolbarClickListener(BucketHomeFragmentActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text:
			activity.onTitleRightClicked();
			break;
		case R.id.camera:
			activity.onCameraClicked();
			break;
		default:
			break;
		}		
	}
}
