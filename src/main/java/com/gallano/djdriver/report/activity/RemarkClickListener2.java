/*
 * Click handler for the remark view that opens the remark dialog once loading has finished and
 * otherwise shows a "still loading" toast.
 */
package com.gallano.djdriver.report.activity;

import android.view.View;
import android.widget.Toast;

class RemarkClickListener2 implements View.OnClickListener{
	final BaseActivity2 activity;
	
	RemarkClickListener2(final BaseActivity2 activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
    	// Reads the static flag, so its value is shared by all screens in the process.
    	if(BaseActivity2.remarkLoaded){
    		activity.showRemarkDialog();
    	}else{
    		Toast.makeText(activity.context, "备注加载中，请稍候", Toast.LENGTH_SHORT).show();
    	}
	}
}
