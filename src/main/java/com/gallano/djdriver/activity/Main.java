/*
 * Hosts the main screen as a tab host with four tabs, each an activity started by intent. onCreate
 * schedules pollTask to run one second after start and every 15 seconds after that, and onDestroy
 * cancels it. onResume selects the tab held in the static currentTab, hides the tab bar while in
 * service or when the app state asks for it, and starts workerTask on a new thread when the app
 * state flags it. The tab host and the tab bar layout are stored on the app object.
 */
package com.gallano.djdriver.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.util.ReportLauncher;
import com.gallano.djmb.R;

import java.util.Timer;
import java.util.TimerTask;

public class Main extends TabActivity {
	/**
	 * Static, so the selected index is shared across instances; onCreate resets it to 0 and
	 * onResume applies it.
	 */
	public static int currentTab = 0;
	private final String tag = this.getClass().getSimpleName();
	public TabHost tabHost;
	public LinearLayout tabsLayout;
	private View statusTabView, locationTabView, mileageTabView;
	private View orderTabView, moreTabView;
	MainApp app;
	Timer timer;
	private final int mode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_main);

		app = (MainApp) getApplication();
		resetCurrentTab();
		initTabs();
		// 启动计时器, 1秒后开始, 每15秒执行一次
		timer = new Timer();
		// pollTask is a field set at construction, so it exists before this call; the Timer runs
		// it on its own background thread, first after 1000 ms and then every 15000 ms.
		timer.schedule(pollTask, 1000, 15000);
		Log.e(tag, "onCreate");
	}

	/**
	 * 重置当前Tab为第一项.
	 */
	private void resetCurrentTab() {
		currentTab = 0;
	}

	private void initTabs() {
		tabHost = getTabHost();

		statusTabView = LayoutInflater.from(this).inflate(R.layout.tab_mini,
				null);
		((TextView) statusTabView.findViewById(R.id.tab_label)).setText("状态");
		locationTabView = LayoutInflater.from(this).inflate(R.layout.tab_mini,
				null);
		((TextView) locationTabView.findViewById(R.id.tab_label)).setText("位置");
		mileageTabView = LayoutInflater.from(this).inflate(R.layout.tab_mini,
				null);
		((TextView) mileageTabView.findViewById(R.id.tab_label)).setText("里程");
		orderTabView = LayoutInflater.from(this).inflate(R.layout.tab_mini,
				null);
		((TextView) orderTabView.findViewById(R.id.tab_label)).setText("订单");
		moreTabView = LayoutInflater.from(this).inflate(R.layout.tab_mini, null);
		((TextView) moreTabView.findViewById(R.id.tab_label)).setText("更多");
		tabsLayout = (LinearLayout) findViewById(R.id.tabs_ll);
		// Tabs get indices in the order they are added: 0 Status, 1 Location, 2 Order, 3 More;
		// currentTab refers to these.
		tabHost.addTab(tabHost
				.newTabSpec("Status")
				.setIndicator(statusTabView)
				.setContent(
						new Intent(Main.this,
								com.gallano.djdriver.activity.TabStatus.class)));
		tabHost.addTab(tabHost
				.newTabSpec("Location")
				.setIndicator(locationTabView)
				.setContent(
						new Intent(Main.this,
								com.gallano.djdriver.activity.TabLocationEx.class)));
		tabHost.addTab(tabHost
				.newTabSpec("Order")
				.setIndicator(orderTabView)
				.setContent(
						new Intent(Main.this,
								com.gallano.djdriver.activity.TabOrder.class)));
		tabHost.addTab(tabHost.newTabSpec("More").setIndicator(moreTabView)
				.setContent(new Intent(Main.this, TabMore.class)));

		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));

		app.tabHost = tabHost;
		app.containerLayout = tabsLayout;
	}

	private void prepareData() {

	}

	ResultListener coreListener = new MainOrderResponseListener(this);

	Handler uiHandler = new MainOrderHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		tabHost.setCurrentTab(currentTab);
		// isInService and hideTabs each hide the bar; it shows only when neither is set.
		if (app.appState.isInService) {
			tabsLayout.setVisibility(View.GONE);
		} else if (app.appState.hideTabs) {
			tabsLayout.setVisibility(View.GONE);
		} else {
			tabsLayout.setVisibility(View.VISIBLE);
		}
		if (app.appState.checkPendingOrders) {
			// The flag is cleared before starting, so each request gives a single worker run.
			app.appState.checkPendingOrders = false;
			startWorker();
		}
		if (app.appState.naviPreReport) {
			ReportLauncher.startNaviPreReport(this, app);
		}
	}

	private Runnable workerTask = new MainPendingOrderRunnable(this);

	private void startWorker() {
		// Each call starts a fresh Thread on the same Runnable instance.
		new Thread(workerTask).start();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		prepareData();
	}

	private TimerTask pollTask = new MainHeartbeatTask(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops any further runs of pollTask.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Sends the user to the home screen instead of finishing, so this activity and its tabs
		// stay alive in the background.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	Handler msgHandler = new MainPushHandler(this);

}
