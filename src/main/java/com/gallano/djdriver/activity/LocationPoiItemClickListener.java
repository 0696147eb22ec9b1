/*
 * Handles a tap on a POI search result. The item is added to history, its combined address and its
 * coordinates are copied into currentCity, and the location is broadcast with the originating page
 * before the activity finishes.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gallano.djdriver.model.CityInfo;

class LocationPoiItemClickListener implements AdapterView.OnItemClickListener {
	final LocationSelectActivity activity;
	LocationPoiItemClickListener(LocationSelectActivity act) {
		activity=act;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The address joins the item's address and name, so name "A" with address "B" gives "B-A".
		CityInfo item = (CityInfo) adapterView.getAdapter().getItem(position);
		activity.addHistory(item);
		activity.currentCity.address = item.address + "-" + item.name;
		// There is no geocoding fallback here, so an item without coordinates is broadcast without
		// them.
		activity.currentCity.latitude = item.latitude;
		activity.currentCity.longitude = item.longitude;

		Intent intent = new Intent("com.gartetia.taxi.locationselect");
		intent.putExtra("from", activity.fromPage);
		intent.putExtra("location", activity.currentCity);
		activity.app.getApplicationContext().sendBroadcast(intent);
		activity.finish();
	}
}
