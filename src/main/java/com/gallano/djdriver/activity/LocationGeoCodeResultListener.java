/*
 * Receives Baidu geocoding results for the location screen. Forward and reverse results take the
 * same path: a null or failed result shows a short retry toast. A good result copies its
 * coordinates into currentCity, broadcasts the location with the originating page and finishes the
 * activity.
 */
package com.gallano.djdriver.activity;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 百度地图地理编码结果监听器
 * 
 */
class LocationGeoCodeResultListener implements OnGetGeoCoderResultListener {
	final LocationSelectActivity activity;

	LocationGeoCodeResultListener(LocationSelectActivity act) {
		activity = act;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On failure the activity stays open and currentCity keeps its earlier values, so the user
		// can choose again.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "查询地址信息失败，请重试", Toast.LENGTH_SHORT).show();
		} else {
			// Coordinates are stored as decimal strings through String.valueOf, so 39.9 becomes
			// "39.9".
			activity.currentCity.latitude = String.valueOf(result.getLocation().latitude);
			activity.currentCity.longitude = String.valueOf(result.getLocation().longitude);
			// The result goes out as a "com.gartetia.taxi.locationselect" broadcast carrying "from"
			// and "location", and then the activity finishes.
			Intent intent = new Intent("com.gartetia.taxi.locationselect");
			intent.putExtra("from", activity.fromPage);
			intent.putExtra("location", activity.currentCity);
			activity.app.getApplicationContext().sendBroadcast(intent);
			activity.finish();
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "查询地址信息失败，请重试", Toast.LENGTH_SHORT).show();
		} else {
			// Only the coordinates are taken from the reverse result; the name and address already
			// in currentCity go out unchanged.
			activity.currentCity.latitude = String.valueOf(result.getLocation().latitude);
			activity.currentCity.longitude = String.valueOf(result.getLocation().longitude);
			Intent intent = new Intent("com.gartetia.taxi.locationselect");
			intent.putExtra("from", activity.fromPage);
			intent.putExtra("location", activity.currentCity);
			activity.app.getApplicationContext().sendBroadcast(intent);
			activity.finish();
		}
	}
}
