/*
 * Switches the location screen into search mode. It hides the title and the search button, shows
 * the search field, focuses it and opens the soft keyboard on it.
 */
package com.gallano.djdriver.activity;

import android.view.View;

class LocationSearchShowClickListener implements View.OnClickListener {
	final LocationSelectActivity activity;
	LocationSearchShowClickListener(LocationSelectActivity act) {
		activity=act;
	}

	@Override
	public void onClick(View v) {
		activity.titleView.setVisibility(View.GONE);
		activity.searchButton.setVisibility(View.GONE);
		activity.searchEdit.setVisibility(View.VISIBLE);
		activity.searchEdit.requestFocus();
		activity.inputMethodManager.showSoftInput(activity.searchEdit, 0);
	}
}
