package com.gallano.djdriver.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * On pull-to-refresh, labels the list with the current date and time, then reloads comments.
 */
class DriverDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final DriverDetail driverDetail;

	DriverDetailRefreshListener(DriverDetail driverDetail){
		this.driverDetail = driverDetail;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A new DetailTask is created each time, because an AsyncTask instance can run only
		// once.
		String label = DateUtils.formatDateTime(driverDetail.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.
		driverDetail.new DetailTask().execute(new Void[0]);
	}

}
