/*
 * Runs the on-trip screen of a self-reported order: it loads the current order from the
 * unreported-order store, restores the saved driving or waiting state, and shows distance, wait
 * time and a fare computed from the recorded track plus manual offsets. Location broadcasts redraw
 * distance and fare while driving, and while waiting a one-second TickTask on the app's wait timer
 * posts message 1 to the handler. Taps on the mileage and time buttons change offsets persisted in
 * MileageStore and TrackStore, then redraw and hand an upload task to the app thread pool.
 * submitDriving stores the stop time and final distance before running the submit task, and
 * finishDriving cancels timers, clears offsets and opens the cost screen.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.DriverAppData;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.order2.FareCalculator;
import com.gallano.djdriver.util.MileageStore;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TrackDistance;
import com.gallano.djmb.R;
import com.baidu.tts.sample.BaiDuPlayer;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.FareDetail;
import com.driver.info.model.OrderDetail2;
import com.driver.info.model.OrderState;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SelfReportDrivingEDJAct extends ReportBaseActivity {

	/**
	 * Log tag, taken from the runtime simple class name.
	 */
	final String tag = getClass().getSimpleName();
	/**
	 * These state values are persisted through TrackStore and read back on the next start, so
	 * changing them breaks restoring a session saved with the old values.
	 */
	private final int stateIdle = 2;
	private final int stateDriving = 3;
	private final int stateWaiting = 4;
	private final int stateArrived = 5;
	/**
	 * What-code posted to handler by initOrder when FareCalculator.fillFareRule returns false.
	 */
	private final int msgShowError = 9;

	MainApp app;
	OrderInfo currentOrder;
	DrivingReceiver receiver;
	Context context;
	DriverAppData appData;
	/**
	 * Replaced by a new instance in startWaiting, because java.util.Timer rejects a TimerTask that
	 * was already cancelled or scheduled.
	 */
	TickTask tickTask = new TickTask();
	SyncTask syncTask = new SyncTask();
	Timer timer = new Timer();
	SlidingMenu slidingMenu;
	View drivingLayout;
	View waitLayout;
	View arriveButton;
	private Button waitButton;
	private Button resumeButton;
	private Button trackButton;
	ProgressDialog progressDialog;
	private TextView mileageText;
	private TextView alreadyWaitText;
	private TextView waitTimeText;
	TextView startTimeText;
	TextView addWaitTimeText;
	private TextView costText;
	private TextView costInfoText;
	boolean loaded = false;
	private FareDetail fareDetail;
	private View refreshView;

	/**
	 * Started on its own thread as the last step of onCreate.
	 */
	private Runnable initTask = new EDJEditOrderTask(this);

	/**
	 * Run on the app thread pool after the add-five-minutes button has changed the persisted wait
	 * time.
	 */
	private Runnable addTimeTask = new ElapsedSyncRunnable(this);

	/**
	 * Run on the app thread pool after the subtract-five-minutes button, even when the offset was
	 * already zero and nothing changed.
	 */
	private Runnable subtractTimeTask = new TimeUploadRunnable(this);

	/**
	 * Listeners below are attached to the arrive, wait, track and resume buttons in initViews.
	 */
	View.OnClickListener arriveClick = new StartClickListener2(this);

	View.OnClickListener waitClick = new PanelClickListener(this);

	View.OnClickListener trackClick = new ContinueWorkClickListener(this);

	View.OnClickListener resumeClick = new EndWaitClickListener(this);

	/**
	 * Each SyncTask run starts this on a fresh thread.
	 */
	private Runnable syncRunnable = new RealTrackRunnable(this);

	ResultListener loadTask = new CoreMsgListener(this);

	Runnable reportRunnable = new SelfReportTimeTask(this);

	ResultListener submitTask = new OrderEditListener(this);

	Handler uiHandler = new ReportStateHandler(this);

	/**
	 * Run on the app thread pool by submitDriving once stop time and distance are stored.
	 */
	Runnable finishRunnable = new ReportSubmitRunnable(this);
	private UnreportedOrderStore orderStore;
	/**
	 * Becomes true on the first updateDisplay call.
	 */
	private boolean distanceShown = false;

	ResultListener refreshTask = new ArriveListener2(this);

	Handler resultHandler = new ResultHandler(this);

	private View bgView;

	private View.OnClickListener refreshClick = new DrivingRefreshClickListener(this);

	Runnable reloadRunnable = new PendingOrderLoadRunnable(this);

	/**
	 * Receives what-code 1 from TickTask every second, 6 from requestUpdate and successful fare
	 * responses, 7 when no fare detail is available, and 9 when the fare rule fails.
	 */
	Handler handler = new TimerHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_self_report_driving_edj_h);
		bindViews();
		context = this;
		app = (MainApp) getApplication();
		appData = app.appState;
		// initOrder may call finish, but onCreate keeps going, so the null check below is what
		// stops the rest of setup.
		initOrder();

		// Registered before the null check so that onDestroy, which always unregisters, has a
		// receiver to remove even when the activity finishes at once.
		registerLocationReceiver();

		if (currentOrder == null) {
			Toast.makeText(this, "订单初始化失败，请重试", Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			initViews();

			DriverUtils.showGpsWarning(this);
			initSlidingMenu();

			// A saved waiting state resumes waiting without resetting its start time; otherwise
			// the location timer is cancelled and replaced, since a cancelled Timer accepts no
			// tasks, and the reset driving task runs after 80 ms and then every 6 s.
			if (TrackStore.getSelfReportState(this) == stateWaiting) {
				startWaiting(false);
			} else {
				app.locationTimer.cancel();
				app.locationTimer = new Timer();
				app.resetDrivingTask();
				app.locationTimer.schedule(app.drivingTask, 80, 6 * 1000);
				TrackStore.setSelfReportState(this, stateDriving);
			}

			if (!TextUtils.isEmpty(app.appState.lastMessage)) {
				app.appState.seenIds.add(app.appState.lastMessage);
				// The last message id is marked seen before the delayed task runs five seconds
				// later.
				handler.postDelayed(new SaveDraftRunnable(this), 5000);
			}
			// A zero delay still defers this runnable until onCreate has returned to the main
			// looper.
			handler.postDelayed(new StartTrackThreadRunnable(this), 0);
			requestUpdate();
			if (app.appState.isFlagY) {
				app.appState.isFlagY = false;

			}
			ensureLocationService();
			new Thread(initTask).start();
		}
	}

	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setBehindWidth(R.dimen.self_drivingat_left_with);
		slidingMenu.setShadowDrawable(R.drawable.left_menu_bg);
		slidingMenu.setBehindWidthRes(R.dimen.self_drivingat_left_with);
		slidingMenu.setFadeDegree(0.35f);
		if (slidingMenu.getmViewBehind() != null)
			slidingMenu.getmViewBehind().a(true, bgView);
		slidingMenu.a(this, SlidingMenu.SLIDING_CONTENT);

		slidingMenu.setMenu(R.layout.left_drivingt_fram);
	}

	/**
	 * Receives clicks from views whose layout names this method; mileage buttons shift the km
	 * offset by +0.5, +1.0 or -0.5, and time buttons shift both the time offset and the mid-wait
	 * seconds by 300.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.mileage_im:
			MileageStore.addMileageOffset(context, Float.valueOf(0.5f));
			updateDistance();
			break;
		case R.id.mileage_im2:
			MileageStore.addMileageOffset(context, Float.valueOf(1.0f));
			updateDistance();
			break;
		case R.id.mileage_im3:
			MileageStore.addMileageOffset(context, Float.valueOf(-0.5f));
			updateDistance();
			break;
		case R.id.time_im:
			MileageStore.addTimeOffset(this, Long.valueOf(5*60));
			// Adding 300 s to the stored wait, e.g. 600 becomes 900, so updateWaitTime then shows
			// 15 minutes.
			long mw = TrackStore.getSelfReportDrivingMidWaitTime(context)
					+ (5 * 60);
			TrackStore.setSelfReportDrivingMidWaitTime(context, mw);
			updateWaitTime();
			updateCost();
			app.appState.threadPool.execute(addTimeTask);
			break;
		case R.id.time_im2:
			// The decrease only applies while the time offset is positive, so e.g. an offset of
			// 300 drops to 0 and further taps leave both values unchanged.
			if(MileageStore.getTimeOffset(context)>0){
				MileageStore.addTimeOffset(this, Long.valueOf(-5*60));
				long mw2 = TrackStore.getSelfReportDrivingMidWaitTime(context)
						- (5 * 60);
				TrackStore.setSelfReportDrivingMidWaitTime(context, mw2);
			}
			updateCost();
			updateWaitTime();

			app.appState.threadPool.execute(subtractTimeTask);
			break;
		}
	}

	private void ensureLocationService() {
		// The listener service is started only when the driver status is not "WORKING", compared
		// ignoring case.
		if (!"WORKING".equalsIgnoreCase(app.appState.getDriverStatus())) {
			DriverUtils.startListenerService(context);
		}
	}

	private void initOrder() {
		orderStore = new UnreportedOrderStore(this);
		// The order id is kept as a string in TrackStore and parsed to int for the lookup under
		// the current driver's user id.
		int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
		currentOrder = this.orderStore.getByOrderId(
				app.getAppState().driverAccount.userId, orderId);
		if (currentOrder == null) {
			Toast.makeText(this, "订单初始化失败，请重试", Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			fareDetail = new FareDetail();
			// The order's updateTime, cast to int, is what the fare rule is filled for.
			if (!FareCalculator
					.fillFareRule(this.app, this.context, this.fareDetail,
							(int) this.currentOrder.updateTime)) {
				handler.obtainMessage(msgShowError, "").sendToTarget();
			}
		}
	}

	private void initViews() {
		drivingLayout = findViewById(R.id.self_driving_driving_ll);
		arriveButton = findViewById(R.id.self_driving_arrive_but);
		arriveButton.setOnClickListener(arriveClick);
		waitButton = (Button) findViewById(R.id.self_driving_wait_but);
		waitButton.setOnClickListener(waitClick);
		mileageText = (TextView) findViewById(R.id.self_driving_mileage_tv);
		mileageText.setTypeface(MainApp.digitFont);
		bgView = findViewById(R.id.bg);
		// Shown distance is the formatted track km parsed back to float plus the mileage offset,
		// with two decimals, e.g. "12.30" plus 0.5 shows 12.80.
		mileageText
				.setText(String.format("%.2f", Float.parseFloat(TrackDistance
						.formatDistanceKm(context, TrackStore.loadDrivingLocData(this)))
						+ MileageStore.getMileageOffset(context)));// 格式(#.00)
		if (TrackStore.loadDrivingLocData(this).size() > 1) {
			mileageText
					.setText(String.format(
							"%.2f",
							Float.parseFloat(TrackDistance.formatDistanceKm(
									context, TrackStore.loadDrivingLocData(this)))
									+ MileageStore.getMileageOffset(context)));// 格式(#.00)

		}

		startTimeText = (TextView) findViewById(R.id.self_report_start_time);
		startTimeText.setTypeface(MainApp.digitFont);
		waitTimeText = (TextView) findViewById(R.id.self_report_wait_time);
		waitTimeText.setTypeface(MainApp.digitFont);

		waitLayout = findViewById(R.id.self_driving_wait_ll);
		waitLayout.setVisibility(View.GONE);
		alreadyWaitText = (TextView) findViewById(R.id.self_driving_already_wait_tv);
		alreadyWaitText.setTypeface(MainApp.digitFont);

		addWaitTimeText = (TextView) findViewById(R.id.self_driving_add_wait_time_tv);
		addWaitTimeText.setTypeface(MainApp.digitFont);

		resumeButton = (Button) findViewById(R.id.self_driving_resume_driving_btn);
		resumeButton.setOnClickListener(resumeClick);

		trackButton = (Button) findViewById(R.id.self_driving_track_but);
		trackButton.setOnClickListener(trackClick);

		costText = (TextView) findViewById(R.id.self_report_cost);
		costText.setTypeface(MainApp.digitFont);
		costInfoText = (TextView) findViewById(R.id.self_driving_cost_info);
		showCostInfo();

		// Both flags are cleared here, and onCreate calls startWaiting only after initViews, so a
		// restored waiting state sets midWait back to true.
		TrackStore.setMidWait(this, false);
		TrackStore.setArriveClicked(this, false);

		showAlreadyWaitTime();

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);

		refreshView = findViewById(R.id.refresh_v);
		refreshView.setOnClickListener(refreshClick);
	}

	private void showCostInfo() {
		if (currentOrder == null) {
			Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
			finish();
		}
		int userCouponPrice = 0;
		// The coupon amount is flag plus baseDistance truncated to int, e.g. 30 plus 0 gives 30;
		// zero or less leaves the info text as laid out.
		try {
			userCouponPrice = (int) (currentOrder.flag + currentOrder.baseDistance);
			if (userCouponPrice <= 0) {
				return;
			}
		} catch (Exception e) {
			Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		costInfoText.setTextColor(Color.parseColor("#9f474d"));
		costInfoText.setTextSize(16.0f);
		costInfoText.setText("客户有" + userCouponPrice + "元可用于支付代驾费\r\n" + "抵达目的地后，请按报单"
				+ "步骤去收银台结算。");

	}

	private void registerLocationReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("location_driving_action");
		receiver = new DrivingReceiver();
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Formats the stored wait seconds as HH:MM:SS, e.g. 3725 gives 01:02:05 (3725/3600 = 1, 125/60
	 * = 2, 3725%60 = 5).
	 */
	private void showAlreadyWaitTime() {
		int time = (int) TrackStore
				.getSelfReportDrivingMidWaitTime(SelfReportDrivingEDJAct.this);
		NumberFormat decimalFormat = new DecimalFormat("00");
		String hh = String.valueOf(decimalFormat.format(time / 3600));
		String mm = String.valueOf(decimalFormat.format(time % 3600 / 60));
		String ss = String.valueOf(decimalFormat.format(time % 60));
		alreadyWaitText.setText(new StringBuilder(String.valueOf(hh)).append(
				":").append(mm).append(":").append(ss).toString());
	}

	/**
	 * Appends the current position, stamped in Unix seconds, to the saved track, redraws, then
	 * locks the arrive button behind a non-cancelable dialog until FinishDialogRunnable runs three
	 * seconds later.
	 */
	protected void recordArrivalPoint() {
		LocationPoint loc = new LocationPoint();
		loc.lat = app.appState.currentLatLng.latitude;
		loc.lng = app.appState.currentLatLng.longitude;
		loc.time = System.currentTimeMillis() / 1000;
		ArrayList<LocationPoint> locationHistoryList = TrackStore.loadDrivingLocData(this);
		// A point with both coordinates at zero is treated as no fix and is not added.
		if (loc.lat != 0 || loc.lng != 0)
			locationHistoryList.add(loc);
		TrackStore.saveDrivingLocData(this, locationHistoryList);
		updateDisplay();
		arriveButton.setClickable(false);
		progressDialog.setMessage("刷新中，请稍候");
		progressDialog.show();
		progressDialog.setCancelable(false);
		handler.postDelayed(new FinishDialogRunnable(this), 3000L);
	}

	/**
	 * Stop time is stored in seconds, and the final distance string is track km plus offset, e.g.
	 * 12.3 plus 0.5 stores "12.8", before the submit runnable reads them.
	 */
	public void submitDriving() {

		TrackStore.setSelfReportDrivingStopTime(this,
				System.currentTimeMillis() / 1000);
		TrackStore.setDrivingTimeTaskRunning(this, false);

		TrackStore.setSelfCheckOutDistance(this, ""
				+ (Float.parseFloat(TrackDistance.formatDistanceKm(context,
						TrackStore.loadDrivingLocData(this))) + MileageStore
						.getMileageOffset(context)));

		progressDialog.setMessage("正在提交，请稍等...");
		progressDialog.show();

		app.appState.threadPool.execute(finishRunnable);
	}

	protected void onRouteResponse(ResultData resultData) {
		// On success the fare detail is cached as JSON under the order id, so a later failed
		// response can fall back to it; with no cache either, message 7 is sent.
		if (resultData.statusCode == 200) {
			fareDetail = (FareDetail) resultData.data;
			handler.sendEmptyMessage(6);
			TrackStore.setDjPrices(context, String.valueOf(currentOrder.orderId),
					fareDetail.json.toString());
		} else {
			fareDetail = TrackStore.getDjPrices(context,
					String.valueOf(currentOrder.orderId));
			if (fareDetail == null) {
				handler.sendEmptyMessage(7);
			}
		}

	}

	protected void updateUnreadCount() {
		Toast.makeText(this, "刷新中，请稍候", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each coupon entry becomes an OrderInfo whose id is marked seen, and the whole list replaces
	 * the driver's stored orders; a non-200 status or null list leaves the store untouched, while
	 * an empty list is still passed to replaceAll.
	 */
	protected void onOrderListResponse(ResultData resultData) {// 请求订单状态
		if (resultData.statusCode == 200) {
			List<OrderInfo> orderList = new ArrayList<OrderInfo>();
			OrderState orderState = (OrderState) resultData.data;
			if (orderState.couponList != null) {
				for (int i = 0; i != orderState.couponList.size(); i++) {
					OrderInfo order = new OrderInfo();
					order.fillFrom(orderState.couponList.get(i));
					app.appState.seenIds.add(String.valueOf(order.orderId));
					orderList.add(order);
				}
				orderStore
						.replaceAll(
								app.getAppState().driverAccount.userId,
								orderList);
			}
		}
	}

	/**
	 * Stops the app's driving task and location timer and clears both offsets before the cost
	 * screen starts; cancelling syncTask and timer is wrapped so an exception there still lets
	 * finish run.
	 */
	protected void finishDriving() {
		TrackStore.setArriveClicked(this, false);
		app.drivingTask.cancel();
		app.locationTimer.cancel();
		MileageStore.clearMileageOffset(context);
		MileageStore.clearTimeOffset(context);
		this.startActivity(new Intent(this, SelfReportCostEDJAct.class));
		try {
			if (syncTask != null) {
				syncTask.cancel();
			}
			if (timer != null) {
				timer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Fare comes from fareDetail and track km plus mileage offset, with a new empty OrderDetail2;
	 * when fareDetail is null the shown cost is left as is.
	 */
	final void updateCost() {
		if (fareDetail != null) {
			String trackDistanceKm = TrackDistance.formatDistanceKm(context,
					TrackStore.loadDrivingLocData(this));
			int price = FareCalculator.calculateFare(this, fareDetail,
					new OrderDetail2(),
					"" + (Float.parseFloat(trackDistanceKm) + MileageStore
							.getMileageOffset(context)), false);
			costText.setText(price + "");
		}

	}

	/**
	 * Draws the same distance as initViews and, when a fare detail exists, the matching fare.
	 */
	public void updateDistance() {
		String trackDistanceKm = TrackDistance.formatDistanceKm(context,
				TrackStore.loadDrivingLocData(this));
		mileageText.setText(String.format(
				"%.2f",
				Float.parseFloat(trackDistanceKm)
						+ MileageStore.getMileageOffset(context)));
		if (fareDetail != null) {
			int price = FareCalculator.calculateFare(this, fareDetail,
					new OrderDetail2(),
					"" + (Float.parseFloat(trackDistanceKm) + MileageStore
							.getMileageOffset(context)), false);
			costText.setText(price + "");
		}
	}

	/**
	 * Sets distanceShown on the first call; every call redraws distance and fare.
	 */
	public void updateDisplay() {
		if (!distanceShown) {
			updateDistance();
			distanceShown = true;
		}
		updateDistance();
	}

	/**
	 * Shows a toast and a non-cancelable dialog quoting the self-input distance from TrackStore;
	 * its only button finishes the activity.
	 */
	final void showParamError() {
		Toast.makeText(context, "参数设置不合法，请到参数设置中调整", Toast.LENGTH_SHORT)
				.show();
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(
						"本次打表里程"
								+ TrackStore
										.getSelfInputDistance(SelfReportDrivingEDJAct.this.app)
								+ "公里。"
								+ "如里程异常，请与客户协商，按车载里程表收费，并在报单最后一步备注说明。如有争议联系客服协调。")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {
								finish();
							}
						});

		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Redraws only while self-reporting, not mid-wait and arrive not clicked, so distance and fare
	 * stay fixed while waiting and after arrival.
	 */
	class DrivingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					"location_driving_action")) {

				if (TrackStore.isSelfReporting(SelfReportDrivingEDJAct.this, app)) {
					if (!TrackStore.isMidWait(SelfReportDrivingEDJAct.this)
							&& !TrackStore.isArriveClicked(SelfReportDrivingEDJAct.this)) {
						Log.e(tag, "show distance");
						updateDisplay();
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(tag, "onResume");
		// Redraws the wait minutes from the persisted value each time the screen returns.
		updateWaitTime();
	}

	protected void requestUpdate() {
		handler.sendEmptyMessage(6);
	}

	final void updateWaitTime() {
		long waitTime = TrackStore
				.getSelfReportDrivingMidWaitTime(SelfReportDrivingEDJAct.this);
		// Shown as whole minutes, truncating, e.g. 299 s shows 4.
		waitTimeText.setText(String.valueOf(waitTime / 60));
	}

	/**
	 * Persists the waiting state, swaps the driving layout for the wait layout, stops driving
	 * location updates and replaces the wait timer, since a cancelled Timer can take no new task.
	 */
	protected void startWaiting(boolean userInitiated) {
		TrackStore.setSelfReportState(this, stateWaiting);
		TrackStore.setMidWait(this, true);
		drivingLayout.setVisibility(View.GONE);
		waitLayout.setVisibility(View.VISIBLE);
		if (app.drivingTask != null) {
			app.drivingTask.cancel();
		}
		app.locationTimer.cancel();
		app.waitTimer.cancel();
		app.waitTimer = new Timer();
		if (tickTask != null)
			tickTask.cancel();
		// Only a wait the driver starts records a new start time, so restoring a saved wait keeps
		// the original start.
		if (userInitiated) {
			TrackStore.setSelfReportMidWaitStartTime(this,
					System.currentTimeMillis() / 1000);
		}
		tickTask = new TickTask();
		app.waitTimer.schedule(tickTask, 0, 1000);
		showAlreadyWaitTime();
		// Menu swipes are turned off while waiting.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e(tag, "onPause");
		// Unless the flag says the screen was opened from the tab location, Main.currentTab is set
		// to 2.
		if (!TrackStore.isFromSelfReportDrivingTabLocation(this)) {
			Main.currentTab = 2;
		}
	}

	/**
	 * Posts what-code 1 to handler once a second while waiting, so UI work leaves the timer
	 * thread.
	 */
	class TickTask extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Each run hands syncRunnable to a new thread, so the timer thread is not held by it.
	 */
	class SyncTask extends TimerTask {

		@Override
		public void run() {
			new Thread(syncRunnable).start();
		}
	}

	/**
	 * Errors from the speech player are printed and swallowed, so a playback failure never reaches
	 * the caller.
	 */
	void playVoice(String words) {
		try {
			BaiDuPlayer.getIntance().play(words);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
