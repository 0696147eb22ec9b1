/*
 * Single click listener for the home screen's buttons. It compares the clicked view's id with the
 * layout ids and calls the matching HomeFragment or left-menu action. A click on a view whose id
 * matches no branch does nothing. Some ids share one action; for example, the two order-count rows
 * both open the order list.
 */
package com.gallano.djdriver.ui;

import android.view.View;

import com.gallano.djmb.R;

class MainClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	MainClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.work_status_circle) {
			fragment.toggleWork();
		} else if (v.getId() == R.id.work_status_offwork) {
			fragment.goOffline();
		} else if (v.getId() == R.id.loc_start) {
			fragment.startLocating();
		} else if (v.getId() == R.id.work_status_refresh) {
			// The position is refreshed first. Then a driver info reload is queued on the shared
			// thread pool, so the network call runs off the click thread.
			fragment.refreshPosition();
			fragment.app.appState.threadPool.execute(fragment.loadDriverInfoTask);
		} else if (v.getId() == R.id.status_all) {
			fragment.mainActivity.switchFragment(fragment.statsTracker);
		} else if (v.getId() == R.id.xinxifee_charge) {
			// Same recharge page setup as ChargeDialogListener; keep the two in step. All fields
			// are set before showHomeFragment is called.
			fragment.mainActivity.leftMenuFragment.pageTitle = "充值";
			fragment.mainActivity.leftMenuFragment.showTitle = true;
			fragment.mainActivity.leftMenuFragment.pageUrl = "http://m.chargeportal.example/m/w/charge/?source=zd_client";
			fragment.mainActivity.leftMenuFragment.menuState = 1;
			fragment.mainActivity.leftMenuFragment.showHomeFragment();
		} else if (v.getId() == R.id.pending_order_go) {
			fragment.mainActivity.leftMenuFragment.openOrders();
		} else if (v.getId() == R.id.parking_order_go) {
			fragment.mainActivity.leftMenuFragment.openYuyue();
		} else if (v.getId() == R.id.ongoing_order_go) {
			fragment.openOrders();
		} else if (v.getId() == R.id.title_right_text) {
			fragment.loadDriverInfoIfNeeded();
		} else if (v.getId() == R.id.create_order) {
			fragment.createOrder();
		} else if (v.getId() == R.id.param_set) {
			// param_set and to_param_set both open the fee settings.
			fragment.returnToMain();
		} else if (v.getId() == R.id.to_param_set) {
			fragment.returnToMain();
		} else if (v.getId() == R.id.info_money_lay) {
			fragment.openIncome();
		} else if (v.getId() == R.id.today_order_num_lay) {
			fragment.openOrderList();
		} else if (v.getId() == R.id.money_up_lay) {
			fragment.openOrderList();
		}
	}

}
