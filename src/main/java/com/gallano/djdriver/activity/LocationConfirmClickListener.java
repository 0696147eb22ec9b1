/*
 * Confirms the place typed into the city-name view. When the trimmed text is non-empty, it fills
 * the activity's currentCity, adds it to history, broadcasts it with the originating page and
 * closes the selection screen.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.view.View;

class LocationConfirmClickListener implements View.OnClickListener {
	 final LocationSelectActivity activity;

	LocationConfirmClickListener(LocationSelectActivity act){
		activity=act;
	}
	
	@Override
	public void onClick(View view) {
		String current = activity.cityNameView.getText().toString().trim();
		// Whitespace-only input such as "  " trims to length 0, so nothing is saved and the screen
		// stays open.
		if (current != null && current.length() > 0) {
			// The coordinates come from the user's stored location, while the name and address
			// come from the views untrimmed.
			activity.currentCity.latitude = "" + activity.app.getAppState().lastLatitude;
			activity.currentCity.longitude = "" + activity.app.getAppState().lastLongitude;
			activity.currentCity.name = activity.cityNameView.getText().toString();
			activity.currentCity.address = activity.cityKeyView.getText().toString();
			activity.addHistory(activity.currentCity);
			Intent intent = new Intent("com.gartetia.taxi.locationselect");
			intent.putExtra("from", activity.fromPage);
			intent.putExtra("location", activity.currentCity);
			activity.app.getApplicationContext().sendBroadcast(intent);
			activity.finish();
		}
	}
}
