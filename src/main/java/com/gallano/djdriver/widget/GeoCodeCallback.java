/*
 * Receives the map geocoder's answer for the parking address chosen in ModifyOrderDialog.submit().
 * A successful forward lookup stores the coordinates on the dialog and only then queues the submit
 * task, so the request carries latitude and longitude. A null or failed result closes the progress
 * dialog that submit() opened and shows a retry toast.
 */
package com.gallano.djdriver.widget;

import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class GeoCodeCallback implements OnGetGeoCoderResultListener {
	final ModifyOrderDialog owner;

	GeoCodeCallback(ModifyOrderDialog owner) {
		this.owner = owner;
	}

	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Stored as strings in the dialog's fields, which SubmitModifyTask reads from a pool
			// thread.
			owner.latitude = String.valueOf(result.getLocation().latitude);
			owner.longitude = String.valueOf(result.getLocation().longitude);
			owner.fragment.app.appState.threadPool.execute(owner.submitTask);
        } else {
        	owner.fragment.progressDialog.dismiss();
			Toast.makeText(owner.context, "查询地址信息失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Reverse lookups only report failure here; a successful result changes nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			owner.fragment.progressDialog.dismiss();
			Toast.makeText(owner.context, "查询地址信息失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
}
