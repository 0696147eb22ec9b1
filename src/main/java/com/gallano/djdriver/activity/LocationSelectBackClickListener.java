/*
 * Closes the location screen through closeActivity when either the back button or the back-home
 * button in the title bar is clicked; clicks on other views are ignored.
 */
package com.gallano.djdriver.activity;

import android.view.View;

import com.gallano.djmb.R;

class LocationSelectBackClickListener implements View.OnClickListener {
	 final LocationSelectActivity activity;

	LocationSelectBackClickListener(LocationSelectActivity act){
		activity=act;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.title_back){
			activity.closeActivity();
		}else if (view.getId() == R.id.title_back_home){
			activity.closeActivity();
		}
	}
    
}
