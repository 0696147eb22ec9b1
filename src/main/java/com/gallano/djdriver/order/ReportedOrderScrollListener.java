/*
 * Scroll listener on the reported-order list; both callbacks are empty, so further pages load only
 * when the footer tip is tapped.
 */
package com.gallano.djdriver.order;

import android.widget.AbsListView;

class ReportedOrderScrollListener implements AbsListView.OnScrollListener {
	final ReportedOrderFragment owner;
	
	ReportedOrderScrollListener(ReportedOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
