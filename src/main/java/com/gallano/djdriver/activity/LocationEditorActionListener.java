/*
 * Handles the keyboard's search action on the location screen by hiding the soft keyboard and
 * returning true. Any other action returns false, so default handling still runs.
 */
package com.gallano.djdriver.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LocationEditorActionListener implements TextView.OnEditorActionListener {
	final LocationSelectActivity activity;
	LocationEditorActionListener(LocationSelectActivity act) {
		activity=act;
	}
	
	@Override
	public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
		boolean result = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.inputMethodManager.hideSoftInputFromWindow(tv.getWindowToken(), 0);
			result = true;
		}
		return result;
	}
}
