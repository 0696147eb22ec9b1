/*
 * Handles a tap on a suggestion. The item is added to history and copied into currentCity. With
 * coordinates, the location is broadcast and the activity finishes at once; without them, a
 * geocode lookup starts and the activity's geocoder listener completes the choice.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.gallano.djdriver.model.CityInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;

class LocationSuggestItemClickListener implements AdapterView.OnItemClickListener {
	final LocationSelectActivity activity;

	LocationSuggestItemClickListener(LocationSelectActivity act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		CityInfo item = (CityInfo) adapterView.getAdapter().getItem(position);
		activity.addHistory(item);
		activity.currentCity.address = item.address + "-" + item.name;
		activity.currentCity.latitude = item.latitude;
		activity.currentCity.longitude = item.longitude;

		// TextUtils.isEmpty treats both a null latitude and "" as missing.
		if (TextUtils.isEmpty(item.latitude)) {
			// 无经纬度，启动地理位置编码
			activity.geoCoder.setOnGetGeoCodeResultListener(activity.geoCoderListener);
			// The address is name followed by address, searched within the user's city.
			activity.geoCoder.geocode(new GeoCodeOption().city(activity.app.getAppState().city).address(item.name + item.address));
		} else {
			Intent intent = new Intent("com.gartetia.taxi.locationselect");
			intent.putExtra("from", activity.fromPage);
			intent.putExtra("location", activity.currentCity);
			activity.app.getApplicationContext().sendBroadcast(intent);
			activity.finish();
		}

	}
}
