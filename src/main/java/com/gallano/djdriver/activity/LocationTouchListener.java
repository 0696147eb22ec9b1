/*
 * Hides the soft keyboard on any touch while a view has focus. It returns false, so the touch
 * still reaches the view's normal handling.
 */
package com.gallano.djdriver.activity;

import android.view.MotionEvent;
import android.view.View;

class LocationTouchListener implements View.OnTouchListener {
	final LocationSelectActivity activity;
	LocationTouchListener(LocationSelectActivity act) {
		activity=act;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			activity.inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		return false;
	}
}
