/*
 * Pull-to-refresh hook on DriverDetail's list. When the last row becomes visible it only shows a
 * "last item" toast and loads nothing more.
 */
package com.gallano.djdriver.activity;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DriverDetailEndListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final DriverDetail driverDetail;

	DriverDetailEndListener(DriverDetail driverDetail){
		this.driverDetail = driverDetail;
	}

	@Override
	public void onLastItemVisible() {
		Toast.makeText(driverDetail, "已经是最后一项!", Toast.LENGTH_SHORT).show();

	}

}
