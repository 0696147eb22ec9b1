/*
 * Click listener shared by the error panel and the footer tip. The error panel shows the spinner
 * again and restarts from page 1. The footer tip swaps itself for the footer spinner and requests
 * the next page; other view ids are ignored.
 */
package com.gallano.djdriver.order;

import android.view.View;

import com.gallano.djmb.R;

class ReportedOrderClickListener implements View.OnClickListener {
	final ReportedOrderFragment owner;
	
	ReportedOrderClickListener(ReportedOrderFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_ll:
			owner.errorLayout.setVisibility(View.GONE);
			owner.loadingLayout.setVisibility(View.VISIBLE);
			owner.orderList.setVisibility(View.VISIBLE);

			owner.app.appState.threadPool.execute(owner.loadFirstTask);
			break;
		case R.id.f_tip_tv:
			owner.footerTipText.setVisibility(View.GONE);
			owner.footerLoadingLayout.setVisibility(View.VISIBLE);

			owner.app.appState.threadPool.execute(owner.loadNextTask);
			break;
		}
	}

}
