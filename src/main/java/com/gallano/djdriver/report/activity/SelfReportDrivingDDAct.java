/*
 * Shows a self-reported order while it is in service and keeps its mileage, wait time and fare
 * current. onCreate loads the order by the id saved in TrackStore, fills the fare rule and
 * registers a location broadcast receiver. It then either restores wait mode or restarts the app's
 * location timer. Location broadcasts and the manual adjust buttons refresh mileage and fare from
 * TrackStore track points plus MileageStore offsets, while timer tasks only post messages to
 * tickHandler. Arrival records a final point, submitDriving freezes stop time and distance, and
 * goToCostPage stops the timers, clears the offsets and opens the cost screen.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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

import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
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
import com.driver.info.model.FareDetail;
import com.driver.info.model.OrderDetail2;
import com.driver.info.model.OrderState;
import com.baidu.tts.sample.BaiDuPlayer;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen shown while a self-reported order is in service. Order state, wait time and track points
 * live in TrackStore, so reopening this screen restores them.
 */
public class SelfReportDrivingDDAct extends ReportBaseActivity {
	/**
	 * Wired to waitListener in initViews.
	 */
	private Button waitButton;					//等待按钮
	SlidingMenu slidingMenu;// 左侧滑动菜单
	private View refreshView;
	private View bgView;
	View waitLayout;							//等待界面
	View drivingLayout;

	/**
	 * Simple class name, used as the log tag in onResume, onPause and LocationReceiver.
	 */
	final String tag = getClass().getSimpleName();
	/**
	 * State codes persisted through TrackStore.setSelfReportState. onCreate reads them back:
	 * statePaused reopens wait mode, and any other value restarts driving.
	 */
	private final int stateIdle = 2;
	private final int stateRunning = 3;
	private final int statePaused = 4;
	private final int stateWaiting = 5;
	private final int stateFinished = 9;

	private Button resumeButton; //继续代驾按钮
	private Button trackButton;
	TextView startTimeText; //开始时间
	private TextView waitTimeText;// 计费界面等待时间
	private TextView mileageText;// 计费里程
	private TextView costText; //计费费用
	private TextView costInfoText;// 费用提示信息
	private TextView alreadyWaitText; // 等待界面已等待时间
	TextView addWaitTimeText; //等待界面加钟
	private TextView startAddressText;//订单起点地址
	View arriveButton;  	//到达按钮

	/**
	 * Set by the first showDistance call and never cleared in this class.
	 */
	private boolean distanceShown;
	/**
	 * Replaced by a new instance in enterWaitMode, because a cancelled TimerTask cannot be
	 * scheduled again.
	 */
	ClockTask clockTask = new ClockTask();
	/**
	 * Cancelled in goToCostPage before the screen finishes.
	 */
	PollTask pollTask = new PollTask();
	Timer timer = new Timer();
	/**
	 * Loaded in loadOrder from UnreportedOrderStore; when it is null, onCreate shows a toast and
	 * finishes.
	 */
	OrderInfo drivingOrder;
	private UnreportedOrderStore orderDao;
	/**
	 * Starts as whatever FareCalculator.fillFareRule put into it and is replaced by
	 * handleOrderResponse; mileage and cost refreshes skip the fare while it is null.
	 */
	private FareDetail fareRule;
	boolean initialized = false;
	DriverAppData appState;
	/**
	 * Created in initViews and shown by both recordArrivalPoint and submitDriving with different
	 * messages.
	 */
	ProgressDialog progressDialog;
	LocationReceiver locationReceiver;

	/**
	 * Started on its own thread as the last step of onCreate.
	 */
	private Runnable loadTask = new DDEditOrderTask(this);
	// 加钟request
	private Runnable addTimeTask = new DDHeartbeatOnceTask(this);
	// 减钟request
	private Runnable subtractTimeTask = new DDHeartbeatRetryTask(this);
	// 到达目的地标点button
	View.OnClickListener arriveListener = new StartClickListener(this);
	// 等待按钮
	View.OnClickListener waitListener = new ShowMenuClickListener(this);
	View.OnClickListener trackListener = new DDExitClickListener(this);
	// 继续代驾button
	View.OnClickListener resumeListener = new DDSubmitClickListener(this);

	// 由PollTask在新线程中执行
	private Runnable pollRunnable = new DDRealTrackTask(this);

	ResultListener orderCallback2 = new DDCoreListener(this);

	Runnable reportRunnable = new DDHeartbeatTask(this);

	ResultListener refreshCallback = new DDEditOrderListener(this);

	Handler timerHandler = new DDTimerHandler(this);

	/**
	 * Executed on appState.threadPool by submitDriving, after the stop time and distance are
	 * stored.
	 */
	Runnable submitRunnable = new DDArriveRequestTask(this);

	ResultListener submitCallback = new DDArriveListener(this);

	Handler uiHandler = new DDResultHandler(this);

	/**
	 * Attached to the refresh_v view in initViews.
	 */
	private View.OnClickListener refreshListener = new DDRefreshClickListener(
			this);

	Runnable tickRunnable = new PendingOrderTask(this);

	/**
	 * Main-thread handler that receives what=1 each second from ClockTask, what=6 from
	 * requestUpdate and successful order responses, what=7 when no cached price exists, and what=9
	 * when the fare rule fill fails.
	 */
	Handler tickHandler = new DDTickHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_self_report_driving_dd_h);
		bindViews();
		appState = app.appState;
		// Runs before the receiver is registered; loadOrder may already call finish, so onCreate
		// checks drivingOrder again below.
		loadOrder();
		// 注册广播接收者
		registerLocationReceiver();
		// The receiver is registered even on this failure path, so the unregisterReceiver in
		// onDestroy always has a matching registration.
		if (drivingOrder == null) {
			Toast.makeText(this, "订单初始化失败，请重试", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			initViews();
			DriverUtils.showGpsWarning(this);
			initSlidingMenu();
			// Passing false keeps the stored wait start time, so a restored wait continues from
			// where it was.
			if (TrackStore.getSelfReportState(this) == statePaused) {
				enterWaitMode(false);
			} else {
				// A cancelled Timer cannot be reused, so a new one is made; the refreshed
				// drivingTask runs after 80 ms and then every 6000 ms.
				app.locationTimer.cancel();
				app.locationTimer = new Timer();
				app.resetDrivingTask();
				app.locationTimer.schedule(app.drivingTask, 80, 6000);
				TrackStore.setSelfReportState(this, stateRunning);
			}
			// The last message id is marked as seen, and ClearInputTask runs five seconds later.
			if (!TextUtils.isEmpty(app.appState.lastMessage)) {
				app.appState.seenIds.add(app.appState.lastMessage);
				tickHandler.postDelayed(new ClearInputTask(this), 5000L);
			}
			// With zero delay, ThreadStartTask still runs only after onCreate returns, on the main
			// loop.
			tickHandler.postDelayed(new ThreadStartTask(this), 0L);
			requestUpdate();
			if (app.appState.isFlagY) {
				app.appState.isFlagY = false;
			}
			checkWorkingState();
			new Thread(loadTask).start();
		}
	}

	/**
	 * 司机状态不是WORKING时调用
	 */
	private void checkWorkingState() {
		// Comparing from the literal avoids a NullPointerException when the driver status is null.
		if (!"WORKING".equalsIgnoreCase(app.appState.getDriverStatus())) {
			DriverUtils.startListenerService(context);
		}
	}

	/**
	 * 获取订单并加载计费规则
	 */
	private void loadOrder() {
		orderDao = new UnreportedOrderStore(this);
		// Integer.valueOf throws NumberFormatException if the stored id is not numeric, and
		// nothing here catches it.
		int id = Integer.valueOf(TrackStore.getDrivingOrderId(this));
		drivingOrder = this.orderDao.getByOrderId(this.app.getAppState().driverAccount.userId, id);

		if (drivingOrder == null) {
			Toast.makeText(this, "订单初始化失败，请重试", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			fareRule = new FareDetail();
			// The order's updateTime, truncated to int, is passed into the fare rule fill.
			if (!FareCalculator.fillFareRule(this.app, this.context, this.fareRule,
					(int) this.drivingOrder.updateTime)) {
				// A failed fare rule fill is reported through tickHandler as what=9.
				this.tickHandler.obtainMessage(9, "").sendToTarget();
			}
		}

	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		((TextView) findViewById(R.id.title_mid_text)).setText("服务中");
		findViewById(R.id.title_left).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_all).setBackgroundColor(Color.parseColor("#ffffff"));
		((TextView) findViewById(R.id.title_mid_text)).setTextColor(Color.parseColor("#282828"));
		this.startAddressText = ((TextView) findViewById(R.id.start_adress));
		if (this.drivingOrder != null) {
			this.startAddressText.setText(this.drivingOrder.startLocation);
		} else {
			this.startAddressText.setText("暂无");
		}

		this.bgView = findViewById(R.id.bg);
		this.drivingLayout = findViewById(R.id.self_driving_driving_ll);
		this.arriveButton = findViewById(R.id.self_driving_arrive_but);
		this.arriveButton.setOnClickListener(this.arriveListener);

		this.waitButton = ((Button) findViewById(R.id.self_driving_wait_but));
		this.waitButton.setOnClickListener(this.waitListener);

		this.mileageText = ((TextView) findViewById(R.id.self_driving_mileage_tv));
		this.mileageText.setTypeface(MainApp.digitFont);
		// Mileage is the track distance string in kilometres plus the manual offset, shown to two
		// decimals; for example "3.40" and an offset of 0.5 display as 3.90.
		this.mileageText.setText(String.format(
				"%.2f",
				new Object[] { Float.valueOf(Float.parseFloat(TrackDistance
						.formatDistanceKm(context,
								TrackStore.loadDrivingLocData(this))) + MileageStore
						.getMileageOffset(context).floatValue()) }));
		if (TrackStore.loadDrivingLocData(this).size() > 1) {
			this.mileageText.setText(String.format(
					"%.2f",
					new Object[] { Float.valueOf(Float.parseFloat(TrackDistance
							.formatDistanceKm(context,
									TrackStore.loadDrivingLocData(this))) + MileageStore
							.getMileageOffset(context).floatValue()) }));
		}
		this.startTimeText = ((TextView) findViewById(R.id.self_report_start_time));
		this.startTimeText.setTypeface(MainApp.digitFont);
		this.waitTimeText = ((TextView) findViewById(R.id.self_report_wait_time));
		this.waitTimeText.setTypeface(MainApp.digitFont);

		this.waitLayout = findViewById(R.id.self_driving_wait_ll);
		// Hidden at start; enterWaitMode makes it visible and hides drivingLayout.
		this.waitLayout.setVisibility(View.GONE);
		this.alreadyWaitText = ((TextView) findViewById(R.id.self_driving_already_wait_tv));
		this.alreadyWaitText.setTypeface(MainApp.digitFont);
		this.addWaitTimeText = ((TextView) findViewById(R.id.self_driving_add_wait_time_tv));
		this.addWaitTimeText.setTypeface(MainApp.digitFont);
		this.resumeButton = ((Button) findViewById(R.id.self_driving_resume_driving_btn));
		this.resumeButton.setOnClickListener(this.resumeListener);
		this.trackButton = ((Button) findViewById(R.id.self_driving_track_but));
		this.trackButton.setOnClickListener(this.trackListener);
		this.costText = ((TextView) findViewById(R.id.self_report_cost));
		this.costText.setTypeface(MainApp.digitFont);

		this.costInfoText = ((TextView) findViewById(R.id.self_driving_cost_info));
		refreshCostInfo();
		// Both flags are cleared so LocationReceiver will refresh mileage; onCreate calls
		// enterWaitMode after this when the saved state is paused, which sets midWait true again.
		TrackStore.setMidWait(this, false);
		TrackStore.setArriveClicked(this, false);
		// Must follow the binding of alreadyWaitText above, which it writes into.
		refreshWaitTimeText();
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setCancelable(true);
		this.refreshView = findViewById(R.id.refresh_v);
		this.refreshView.setOnClickListener(this.refreshListener);
	}

	/**
	 * Shows the amount the customer can put toward the fee when drivingOrder.flag plus
	 * baseDistance, truncated to int, is positive; for example 30 and 20.5 give 50, while zero or
	 * less leaves the default text.
	 */
	private void refreshCostInfo() {

		if (this.drivingOrder == null) {
			Toast.makeText(this.context, "请重试", Toast.LENGTH_SHORT).show();
			finish();
		}
		int costInfo;
		try {
			costInfo = (int) (this.drivingOrder.flag + this.drivingOrder.baseDistance);
			if (costInfo <= 0) {
				return;
			}
		} catch (Exception e) {
			Toast.makeText(this.context, "请重试", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		this.costInfoText.setTextColor(Color.parseColor("#9f474d"));
		this.costInfoText.setTextSize(16);
		this.costInfoText.setText("客户有" + costInfo
				+ "元可用于支付代驾费\r\n抵达目的地后，请按报单步骤去收银台结算。");

	}

	/**
	 * 注册地图定位监听广播
	 */
	private void registerLocationReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("location_driving_action");

		this.locationReceiver = new LocationReceiver();
		registerReceiver(this.locationReceiver, filter);
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(this.locationReceiver);
		super.onDestroy();
	}

	private void refreshWaitTimeText()
	{
		// Stored wait seconds are split into HH:MM:SS; for example 3725 gives 01:02:05.
		int seconds = (int)TrackStore.getSelfReportDrivingMidWaitTime(this);
		DecimalFormat df = new DecimalFormat("00");
		String hh = String.valueOf(df.format(seconds / 3600));
		String mm = String.valueOf(df.format(seconds % 3600 / 60));
		String ss = String.valueOf(df.format(seconds % 60));
		this.alreadyWaitText.setText(hh + ":" + mm + ":" + ss);
	}

	/**
	 * Left-side menu attached to the content; enterWaitMode later turns its touch mode off.
	 */
	private void initSlidingMenu() {
		this.slidingMenu = new SlidingMenu(this);
		this.slidingMenu.setMode(SlidingMenu.LEFT);// 菜单在左侧
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); // 全屏手势滑动
		slidingMenu.setBehindWidth(R.dimen.self_drivingat_left_with);
		slidingMenu
				.setBehindWidthRes(R.dimen.self_drivingat_left_with);
		slidingMenu.setFadeDegree(0.35f); // 设置SlidingMenu菜单的渐变程度
		slidingMenu.setShadowDrawable(R.drawable.left_menu_bg); // 设置菜单的阴影
		if (slidingMenu.getmViewBehind() != null) {
			slidingMenu.getmViewBehind().a(true, this.bgView);
		}
		// 将SlidingMenu附加到Activity
		slidingMenu.a(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu
				.setMenu(R.layout.left_drivingt_dd_fram);
	}
	/**
	 * 按钮点击事件
	 */
	public void click(View v) {
		// The mileage buttons move the MileageStore offset by +0.5, +1.0 or -0.5 km and redraw;
		// the time buttons move both the time offset and the stored wait time by 300 seconds.
		switch (v.getId()) {
		case R.id.mileage_im:
			MileageStore.addMileageOffset(context, 0.5F);
			updateMileage();
			break;
		case R.id.mileage_im2:
			MileageStore.addMileageOffset(context, 1.0F);
			updateMileage();
			break;
		case R.id.mileage_im3:
			MileageStore.addMileageOffset(context, -0.5F);
			updateMileage();
			break;
		case R.id.time_im:
			long time = 300L;
			// 时间/加钟
			MileageStore.addTimeOffset(context, Long.valueOf(time));
			TrackStore.setSelfReportDrivingMidWaitTime(context, time+TrackStore.getSelfReportDrivingMidWaitTime(context));
			updateWaitTime();
			updateCostText();
			this.app.appState.threadPool.execute(this.addTimeTask);
			break;
		case R.id.time_im2:
			// 时间/减钟
			if (MileageStore.getTimeOffset(context) > 0L) {
				MileageStore.addTimeOffset(context, Long.valueOf(-300L));
				TrackStore.setSelfReportDrivingMidWaitTime(context, TrackStore.getSelfReportDrivingMidWaitTime(context)-300);
			}
			updateWaitTime();
			updateCostText();

			this.app.appState.threadPool.execute(this.subtractTimeTask);
			break;
		}
	}

	/**
	 * 记录当前位置并刷新里程
	 */
	protected void recordArrivalPoint() {
		// The point takes the app's current position with a timestamp in whole seconds; it is
		// dropped when latitude and longitude are both 0.0, the value when no position is known.
		LocationPoint currentPoint = new LocationPoint();
		currentPoint.lat = this.app.appState.currentLatLng.latitude;
		currentPoint.lng = this.app.appState.currentLatLng.longitude;
		currentPoint.time = (System.currentTimeMillis() / 1000L);
		ArrayList points = TrackStore.loadDrivingLocData(this);
		if ((currentPoint.lat != 0.0D) || (currentPoint.lng != 0.0D)) {
			points.add(currentPoint);
		}
		TrackStore.saveDrivingLocData(this, points);
		showDistance();
		// The arrive button and the dialog are locked until ConfirmDistanceTask runs three seconds
		// later.
		arriveButton.setClickable(false);
		this.progressDialog.setMessage("刷新中，请稍候");
		this.progressDialog.show();
		this.progressDialog.setCancelable(false);
		this.tickHandler.postDelayed(new ConfirmDistanceTask(this), 3000L);
	}

	/**
	 * Stop time is stored in seconds, and the checkout distance is saved as a string of track km
	 * plus offset before goToCostPage clears the offsets.
	 */
	public void submitDriving() {
		TrackStore.setSelfReportDrivingStopTime(this, System.currentTimeMillis() / 1000L);
		TrackStore.setDrivingTimeTaskRunning(this, false);
		TrackStore.setSelfCheckOutDistance(this, ""
				+ (Float.parseFloat(TrackDistance.formatDistanceKm(
						context, TrackStore.loadDrivingLocData(this))) + MileageStore
						.getMileageOffset(context).floatValue()));
		this.progressDialog.setMessage("正在提交，请稍等...");
		this.progressDialog.show();
		this.app.appState.threadPool.execute(this.submitRunnable);
	}

	/**
	 * On status 200, the new rule is used and its JSON is cached under the order id; otherwise the
	 * cached rule is used, and what=7 is sent if there is none.
	 */
	protected void handleOrderResponse(ResultData resultData) {

		if (resultData.statusCode == 200) {
			fareRule = (FareDetail) resultData.data;
			this.tickHandler.sendEmptyMessage(6);
			TrackStore.setDjPrices(context, String.valueOf(drivingOrder.orderId),
					fareRule.json.toString());
		} else {
			fareRule = TrackStore.getDjPrices(context, String.valueOf(drivingOrder.orderId));
			if ((fareRule == null)) {
				tickHandler.sendEmptyMessage(7);
			}
		}
	}

	protected void updateUnreadCount() {
		Toast.makeText(this, "刷新中，请稍候", Toast.LENGTH_SHORT).show();
	}

	/**
	 * On status 200, each entry of couponList becomes an OrderInfo whose id is marked as seen, and
	 * the list then replaces all stored orders for this driver; a null list or another status
	 * leaves the store unchanged.
	 */
	protected void handleTrackResponse(ResultData track) {

		if (track.statusCode == 200) {
			List<OrderInfo> orders = new ArrayList();
			OrderState order = (OrderState) track.data;
			if (order.couponList != null) {

				for (int i = 0; i != order.couponList.size(); i++) {
					OrderInfo orderInfo = new OrderInfo();
					orderInfo.fillFrom(order.couponList.get(i));

					this.app.appState.seenIds.add(String
							.valueOf(orderInfo.orderId));
					orders.add(orderInfo);
				}
				this.orderDao.replaceAll(this.app.getAppState().driverAccount.userId,
						orders);
			}

		}
	}

	/**
	 * Clears arriveClicked, stops the app's driving task and location timer, and clears
	 * MileageStore before opening SelfReportCostDDAct with any "pos" extra forwarded.
	 */
	protected void goToCostPage() {
		TrackStore.setArriveClicked(this, false);
		this.app.drivingTask.cancel();
		this.app.locationTimer.cancel();
		MileageStore.clear(context);
		Intent intent = new Intent(this, SelfReportCostDDAct.class);
		if (getIntent().getStringExtra("pos") != null)
			intent.putExtra("pos", getIntent().getStringExtra("pos"));
		startActivity(intent);
		try {
			if (this.pollTask != null) {
				this.pollTask.cancel();
			}
			if (this.timer != null) {
				this.timer.cancel();
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		finish();
	}

	/**
	 * Both branches end in updateMileage; the flag only records that a refresh has happened.
	 */
	public void showDistance() {
		if (!this.distanceShown) {
			updateMileage();
			this.distanceShown = true;
		}
		updateMileage();
	}

	/**
	 * The fare uses a fresh OrderDetail2 and the same km-plus-offset value that is shown, passed
	 * as a string.
	 */
	public void updateMileage() {
		String distance = TrackDistance.formatDistanceKm(context,
				TrackStore.loadDrivingLocData(this));
		this.mileageText.setText(String.format("%.2f",
				new Object[] { Float.valueOf(Float.parseFloat(distance)
						+ MileageStore.getMileageOffset(context).floatValue()) }));

		if (this.fareRule != null) {
			int cost = FareCalculator.calculateFare(this, this.fareRule,
					new OrderDetail2(), ""
							+ (Float.parseFloat(distance) + MileageStore
									.getMileageOffset(context).floatValue()), false);
			this.costText.setText(cost + "");
		}
	}

	/**
	 * Recomputes the fare like updateMileage but leaves the mileage text unchanged; used after
	 * wait time changes.
	 */
	final void updateCostText() {
		if (this.fareRule != null) {
			String distance = TrackDistance.formatDistanceKm(context,
					TrackStore.loadDrivingLocData(this));
			int cost = FareCalculator.calculateFare(this, this.fareRule,
					new OrderDetail2(), ""
							+ (Float.parseFloat(distance) + MileageStore
									.getMileageOffset(context).floatValue()), false);
			this.costText.setText(cost + "");
		}
	}

	/**
	 * Shows a toast, then a non-cancelable dialog with the self-input distance whose button goes
	 * to FinishDialogListener.
	 */
	final void showParamError() {
		Toast.makeText(this.context, "参数设置不合法，请到参数设置中调整", Toast.LENGTH_SHORT).show();
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this.context)
				.setTitle("提示")
				.setMessage(
						"本次打表里程" + TrackStore.getSelfInputDistance(this.app)
								+ "公里。如里程异常，请与客户协商，按车载里程表收费，并在报单最后一步备注说明。如有争议联系客服协调。")
				.setPositiveButton("确定", new FinishDialogListener(this));

		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Shows whole minutes by integer division; for example 359 seconds show as 5.
	 */
	final void updateWaitTime() {
		long waitTime = TrackStore.getSelfReportDrivingMidWaitTime(this);
		this.waitTimeText.setText(String.valueOf(waitTime / 60L));
	}

	/**
	 * Sends what=6, the same code a successful order response sends.
	 */
	protected void requestUpdate() {
		this.tickHandler.sendEmptyMessage(6);
	}

	/**
	 * Saves the paused state, swaps the layouts and stops the location timers. It replaces
	 * waitTimer and clockTask so a one-second tick starts at once. Only a true argument resets the
	 * wait start time to now.
	 */
	protected void enterWaitMode(boolean showChargeForExit) {
		TrackStore.setSelfReportState(this, statePaused);
		TrackStore.setMidWait(this, true);
		this.drivingLayout.setVisibility(View.GONE);
		this.waitLayout.setVisibility(View.VISIBLE);

		if (this.app.drivingTask != null) {
			this.app.drivingTask.cancel();
		}
		this.app.locationTimer.cancel();
		this.app.waitTimer.cancel();
		this.app.waitTimer = new Timer();

		if (this.clockTask != null) {
			this.clockTask.cancel();
		}

		if (showChargeForExit) {
			TrackStore.setSelfReportMidWaitStartTime(this, System.currentTimeMillis() / 1000L);
		}
		this.clockTask = new ClockTask();
		this.app.waitTimer.schedule(this.clockTask, 0L, 1000L);

		refreshWaitTimeText();
		//等待时禁止滑动菜单
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(this.tag, "onResume");
		// Refreshes the minute count each time the screen returns to the foreground.
		updateWaitTime();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e(this.tag, "onPause");
		// Main reopens on tab 2 unless this screen was opened from that tab's location entry.
		if (!TrackStore.isFromSelfReportDrivingTabLocation(this))
			Main.currentTab = 2;
	}

	void speak(String msg) {
		try {
			// Any exception from the player is printed and ignored, so a failed prompt never
			// interrupts the screen.
			BaiDuPlayer.getIntance().play(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class LocationReceiver extends BroadcastReceiver {

		/**
		 * Any other action, or a failed check, leaves the mileage text unchanged.
		 */
		public void onReceive(Context context, Intent intent) {
			// Mileage display is refreshed only while neither waiting nor stopped, and only when
			// TrackStore.isSelfReporting allows it.
			if ((intent.getAction().equals("location_driving_action"))
					&& (TrackStore.isSelfReporting(SelfReportDrivingDDAct.this,
							SelfReportDrivingDDAct.this.app))
					&& (!TrackStore.isMidWait(SelfReportDrivingDDAct.this))
					&& (!TrackStore.isArriveClicked(SelfReportDrivingDDAct.this))) {
				Log.e(SelfReportDrivingDDAct.this.tag, "show distance");
				SelfReportDrivingDDAct.this.showDistance();
			}
		}
	}

	/**
	 * Runs on the timer thread and only posts what=1 to tickHandler, leaving view updates to that
	 * handler.
	 */
	class ClockTask extends TimerTask {

		public void run() {
			// A new Message is built on every tick rather than reused.
			Message message = new Message();
			message.what = 1;
			SelfReportDrivingDDAct.this.tickHandler.sendMessage(message);
		}
	}

	class PollTask extends TimerTask {

		public void run() {
			// Each run starts a new thread, so slow pollRunnable work does not hold up the Timer's
			// own thread.
			new Thread(SelfReportDrivingDDAct.this.pollRunnable).start();
		}
	}
}
