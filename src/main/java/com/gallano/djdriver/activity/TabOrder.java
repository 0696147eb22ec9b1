/*
 * Runs the orders tab. A ViewPager backed by TabPagerAdapter pages between unreported and reported
 * orders, and two radio buttons plus a shared click listener drive it. On each resume it shows the
 * balance, turns to the page stored in the static currentTab and sets the radio text colours. Back
 * always returns to MainAct instead of only closing this screen.
 */
package com.gallano.djdriver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallano.djdriver.adapter.TabPagerAdapter;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djmb.R;

public class TabOrder extends FragmentActivity {
	final String tag = this.getClass().getSimpleName();
	Context context;
	MainApp app;
	RadioGroup switchRg;
	RadioButton reportedRb, unreportRb;
	ViewPager ordersPager;
	private Button addBtn;
	private Button stopReportBtn;
	private TextView balanceTv;

	private TabPagerAdapter pagerAdapter;
	/**
	 * Static, so the chosen page outlives this activity and is shared by all instances. 0 selects
	 * the unreported page and 1 the reported page.
	 */
	public static int currentTab = 0;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.tab_order);
		context = this;
		// initData must run first, because initViews hands the pager the adapter it creates.
		initData();
		initViews();
	}

	private void initViews() {
		switchRg = (RadioGroup) findViewById(R.id.switch_rg);
		switchRg.check(R.id.unreport_rb);
		addBtn = (Button) findViewById(R.id.add_btn);
		addBtn.setOnClickListener(clickListener);
		// For app flavour 2 the add button is hidden, but its listener stays attached.
		if(MainApp.appFlavor == 2){
			addBtn.setVisibility(View.GONE);
		}
		stopReportBtn = (Button) findViewById(R.id.tab_order_stop_reoprt_btn);
		stopReportBtn.setOnClickListener(clickListener);
		ordersPager = (ViewPager) findViewById(R.id.orders_vp);
		ordersPager.setAdapter(pagerAdapter);
		ordersPager.setOnPageChangeListener(pageChangeListener);
		reportedRb = (RadioButton) findViewById(R.id.reported_rb);
		reportedRb.setOnClickListener(clickListener);
		unreportRb = (RadioButton) findViewById(R.id.unreport_rb);
		unreportRb.setOnClickListener(clickListener);
		balanceTv = (TextView) this.findViewById(R.id.balance_tv);
		findViewById(R.id.title_left).setOnClickListener(clickListener);
	}

	private void initData() {
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		app = (MainApp) getApplication();
	}

	private View.OnClickListener clickListener = new TabOrderClickListener(
			this);

	@Override
	public void onBackPressed() {
		returnToMain();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshData();
		// The money value is cast to double and printed with one decimal, so 12.34 shows as
		// "12.3".
		balanceTv.setText(String.format("%.1f",
				(double) app.appState.getMoney()));
		// Any currentTab other than 0 or 1 still turns the pager but leaves both radio colours as
		// they were.
		ordersPager.setCurrentItem(currentTab, true);
		if (currentTab == 0) {
			unreportRb.setTextColor(context.getResources().getColor(R.color.white));
			reportedRb.setTextColor(context.getResources().getColor(R.color.menu_click_bg));
		} else if(currentTab ==1){
			unreportRb.setTextColor(context.getResources().getColor(R.color.menu_click_bg));
			reportedRb.setTextColor(context.getResources().getColor(R.color.white));
		}
		app.appState.needRefresh = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void refreshData() {
	
	}

	/**
	 * Sets backToMain before launching MainAct. CLEAR_TOP removes the activities above an existing
	 * MainAct and SINGLE_TOP reuses that instance; then this screen finishes.
	 */
	protected void returnToMain() {
		app.appState.backToMain = true;
		Intent intent = new Intent(context, MainAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		finish();
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new TabOrderPageListener(this);
}
