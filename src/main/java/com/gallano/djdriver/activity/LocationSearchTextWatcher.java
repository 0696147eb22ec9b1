/*
 * Drives the location search from the search field after each edit. Non-blank text starts a POI
 * search in the user's city; blank text returns the screen to its normal view.
 */
package com.gallano.djdriver.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;

class LocationSearchTextWatcher implements TextWatcher {
	final LocationSelectActivity activity;
	LocationSearchTextWatcher(LocationSelectActivity act) {
		activity=act;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String newKey = s.toString();
		// Only whitespace counts as blank: "  " leaves search mode, while " a" searches for " a"
		// untrimmed.
		if (newKey.trim().length() > 0) {
			// The search uses the city stored in app state and asks for ten results per page.
			activity.poiSearch.searchInCity(new PoiCitySearchOption().city(activity.app.getAppState().city).keyword(newKey).pageCapacity(10));
		} else {
			activity.titleView.setVisibility(View.VISIBLE);
			activity.searchButton.setVisibility(View.VISIBLE);
			activity.searchEdit.setVisibility(View.GONE);
			activity.searchLayout.setVisibility(View.GONE);
			activity.locationLayout.setVisibility(View.VISIBLE);
			if (activity.historyCities.size() == 0) {
				activity.historyLayout.setVisibility(View.GONE);
			} else {
				activity.historyLayout.setVisibility(View.VISIBLE);
			}
			activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		}
	}
}
