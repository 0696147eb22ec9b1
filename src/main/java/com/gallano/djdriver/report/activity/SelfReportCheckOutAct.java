/*
 * Final checkout screen of a self-reported order: it shows the trip summary saved in TrackStore,
 * lets the driver complete the customer's name, sex, phone and car details, and drives fare
 * calculation and submission. onCreate loads the order, fills the views, then queues costTask and
 * uploadTask on the app thread pool, while onResume queues reloadTask, so all three run
 * concurrently after the first start. onOrderLoaded runs FareCalculator and posts stateSave to
 * saveHandler. onReportFinished clears the reporting flags, schedules AlarmServiceC and returns to
 * MainAct; onCoreMsg rebuilds the shared order list.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.ReportedOrderStore;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.order2.FareCalculator;
import com.gallano.djdriver.service.AlarmServiceC;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djmb.R;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;
import com.driver.info.model.FareDetail;
import com.driver.info.model.OrderDetail2;
import com.driver.info.model.OrderState;

import java.util.ArrayList;

import org.json.JSONArray;

public class SelfReportCheckOutAct extends ReportBaseActivity implements ResultListener {

	private TextView startTimeText;
	private TextView startLocText;
	private TextView passengerNameText;
	private TextView carNumberText;

	TextView waitTimeText;
	private TextView midWaitTimeText;

	TextView stopLocText;
	private TextView checkDistanceText;

	RelativeLayout discountLayout;
	RelativeLayout oneOriginLayout;

	TextView qbInfoText;
	TextView qbText;
	RelativeLayout qbLayout;

	TextView distanceInfoText;
	TextView distanceText;
	RelativeLayout distanceLayout;

	TextView waitInfoText;
	TextView waitText;
	RelativeLayout waitLayout;

	RelativeLayout fanliLayout;
	TextView fanliText;

	TextView discountText;
	TextView oneOriginText;
	TextView totalText;

	EditText memoEdit;

	EditText nameEdit;
	RadioGroup sexGroup;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	EditText carNumberEdit;

	TextView couponText;
	TextView couponBindTextView;
	TextView imageChooseText;

	View payLayout;
	View loadLayout;

	Context context;

	MainApp app;
	/**
	 * Like every Runnable, listener and handler field here, this is created during construction
	 * with only the activity reference, before onCreate assigns app and order; tasks are queued
	 * only after onCreate has set both.
	 */
	Runnable costTask = new CostRequestTask(this);
	ResultListener costListener = new CostQueryListener(this);

	private Button reportButton;
	ProgressDialog progressDialog;

	final String simpleName = this.getClass().getSimpleName();

	OrderInfo order;
	EditText originEdit;
	ReportedOrderStore reportedStore;
	UnreportedOrderStore orderDao;
	OrderDetail2 reportRequest;
	private FareDetail reportResult;

	/**
	 * Message codes for the handlers; onOrderLoaded posts stateSave.
	 */
	private final int stateInit = 0;
	private final int stateLoad = 1;
	private final int stateSave = 2;
	private final int stateSubmit = 3;
	private final int stateDone = 4;

	private final int stateError = 5;
	private final int stateRetry = 6;
	private final int stateCancel = 7;
	private final int stateExit = 8;

	/**
	 * stateAlt has the same value as stateLoad.
	 */
	private final int stateAlt = 1;

	TextView imageNumText;
	View imageInfoView;

	int uploadState = 0;

	boolean loading;

	boolean submitted = false;
	Runnable refreshTask = new OrderSaveTask(this);
	private TextView refreshButton;
	View couponLayout;
	View couponUseLayout;

	/**
	 * Receives message code 8 from onCoreMsg once the shared order list has been rebuilt.
	 */
	Handler handler = new SaveResultHandler(this);

	EditText phoneEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_self_report_check_out);
		context = this;

		loadOrder();
		updateUnreadCount();

		setTitleText("完善客户信息");

		// Runs after the form is built, so it is written even when the order was missing and
		// finish() was already called.
		TrackStore.setSelfReportState(this, 5);

		Log.e(simpleName, "onCreate");
	}

	private void loadOrder() {
		app = (MainApp) this.getApplication();
		// Reset on every creation, so a new instance does not start in the loading state.
		loading = false;
		reportedStore = new ReportedOrderStore(this);
		orderDao = new UnreportedOrderStore(this);
		// Throws NumberFormatException if the stored driving order id is not numeric.
		int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
		order = orderDao.getByOrderId(app.getAppState().driverAccount.userId, orderId);
	}

	private void updateUnreadCount() {
		startTimeText = (TextView) findViewById(R.id.self_check_order_start_time_tv);
		startLocText = (TextView) findViewById(R.id.self_check_start_loc_tv);
		passengerNameText = (TextView) findViewById(R.id.self_check_passenger_name_tv);
		carNumberText = (TextView) findViewById(R.id.self_check_car_number_tv);

		waitTimeText = (TextView) findViewById(R.id.self_check_wait_time_tv);
		midWaitTimeText = (TextView) findViewById(R.id.self_check_mid_wait_time_tv);

		stopLocText = (TextView) findViewById(R.id.self_check_stop_loc_tv);
		checkDistanceText = (TextView) findViewById(R.id.self_check_distance_tv);

		reportButton = (Button) findViewById(R.id.self_check_report_btn);
		reportButton.setOnClickListener(submitClickListener);

		refreshButton = (TextView) findViewById(R.id.title_right_text);
		refreshButton.setText("刷新帐单");
		// Hidden at first; once made visible it fires retryClickListener.
		refreshButton.setVisibility(View.INVISIBLE);
		refreshButton.setOnClickListener(retryClickListener);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交，请稍等...");
		// Unlike the start screens, this dialog can be cancelled; CancelFlagListener receives the
		// cancel when the driver backs out.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelFlagListener(this));

		qbInfoText = (TextView) findViewById(R.id.self_checkout_qb_info_tv);
		qbText = (TextView) findViewById(R.id.self_checkout_qb_tv);
		distanceInfoText = (TextView) findViewById(R.id.self_checkout_distance_info_tv);
		distanceText = (TextView) findViewById(R.id.self_checkout_distance_tv);
		waitInfoText = (TextView) findViewById(R.id.self_checkout_wait_info_tv);
		waitText = (TextView) findViewById(R.id.self_checkout_wait_tv);

		fanliText = (TextView) findViewById(R.id.self_checkout_fanli_tv);
		discountText = (TextView) findViewById(R.id.self_checkout_discount_tv);
		oneOriginText = (TextView) findViewById(R.id.self_checkout_one_origin_tv);
		totalText = (TextView) findViewById(R.id.self_checkout_total_tv);

		originEdit = (EditText) findViewById(R.id.self_check_cost_origin2_et);
		memoEdit = (EditText) findViewById(R.id.self_check_memo_et);

		qbLayout = (RelativeLayout) findViewById(R.id.self_checkout_qb_rl);
		distanceLayout = (RelativeLayout) findViewById(R.id.self_checkout_distance_rl);
		waitLayout = (RelativeLayout) findViewById(R.id.self_checkout_wait_rl);
		fanliLayout = (RelativeLayout) findViewById(R.id.self_checkout_fanli_rl);
		discountLayout = (RelativeLayout) findViewById(R.id.self_checkout_discount_rl);
		oneOriginLayout = (RelativeLayout) findViewById(R.id.self_checkout_one_origin_rl);

		nameEdit = (EditText) findViewById(R.id.self_start_confirm_name_et);
		sexGroup = (RadioGroup) findViewById(R.id.self_start_confirm_sex_rg);
		maleRadio = (RadioButton) findViewById(R.id.self_start_confirm_male_rb);
		// Male is the default and stays checked when the passenger name has neither honorific
		// suffix.
		maleRadio.setChecked(true);
		femaleRadio = (RadioButton) findViewById(R.id.self_start_confirm_female_rb);
		carNumberEdit = (EditText) findViewById(R.id.self_start_confirm_car_number_et);

		payLayout = findViewById(R.id.pay_l);
		loadLayout = findViewById(R.id.load_l);

		couponUseLayout = findViewById(R.id.self_checkout_coupon_use_rl);
		couponBindTextView = (TextView) findViewById(R.id.self_checkout_coupon_use_tv);
		couponBindTextView.setPaintFlags(couponBindTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		couponBindTextView.setText("绑定优惠券");

		couponLayout = findViewById(R.id.self_checkout_coupon_rl);
		couponText = (TextView) findViewById(R.id.self_checkout_coupon_tv);

		phoneEdit = (EditText) findViewById(R.id.customer_phone_et);

		if (order == null) {
			Toast.makeText(this, "请重试!", Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			// 去掉称谓后缀，并按称谓选中性别
			if (order.passengerName != null && order.passengerName.length() > 0) {
				String name = "";
				if (order.passengerName.endsWith("先生")) {
					// replace removes every occurrence, not only the suffix, so a name made only
					// of the honorific becomes empty and the check below falls back to the full
					// name.
					name = order.passengerName.replace("先生", "");
					maleRadio.setChecked(true);
				} else if (order.passengerName.endsWith("女士")) {
					name = order.passengerName.replace("女士", "");
					femaleRadio.setChecked(true);
				}
				// name stays empty when no suffix matched, so the unchanged passenger name is
				// shown; for example, a four-character name ending in the male honorific leaves
				// only its first two characters.
				if (name != null && name.length() > 0) {
					nameEdit.setText(name);
				} else {
					nameEdit.setText(order.passengerName);
				}
			}

			if (!TextUtils.isEmpty(order.mobile)) {
				phoneEdit.setText(order.mobile);
			}

			if (order.pickupAddress != null && order.pickupAddress.length() > 0) {
				// The order's pickupAddress is what fills the car-number field.
				carNumberEdit.setText(order.pickupAddress);
			}

			// All six fee rows start hidden before any fare result has arrived.
			qbLayout.setVisibility(View.GONE);
			distanceLayout.setVisibility(View.GONE);
			waitLayout.setVisibility(View.GONE);
			fanliLayout.setVisibility(View.GONE);
			discountLayout.setVisibility(View.GONE);
			oneOriginLayout.setVisibility(View.GONE);

			// These summary lines come from values TrackStore saved earlier in the trip, not from
			// the order record.
			startTimeText.setText(TimeUtil.formatFullDateTime(TrackStore.getSelfReportRealOrderTime(this)));
			startLocText.setText(TrackStore.getSelfCheckOutStartLoc(this));
			passengerNameText.setText(TrackStore.getSelfCheckOutPassengerName(this));
			carNumberText.setText(TrackStore.getSelfCheckOutCarNumber(this));
			// Narrowed to int, the type passed to formatDurationCn here.
			int waitTime = (int) TrackStore.getSelfCheckOutWaitTime(this);
			waitTimeText.setText(TimeUtil.formatDurationCn(waitTime));

			// The stored distance is shown as is, followed by the kilometre unit.
			checkDistanceText.setText(new StringBuilder(String.valueOf(TrackStore.getSelfCheckOutDistance(this)))
					.append("公里").toString());
			int midWaitTime = (int) TrackStore.getSelfReportDrivingMidWaitTime(SelfReportCheckOutAct.this);
			midWaitTimeText.setText(TimeUtil.formatDurationCn(midWaitTime));

			stopLocText.setText(TrackStore.getSelfCheckOutStopLoc(this));

			imageChooseText = (TextView) findViewById(R.id.urpt_order_img_to_choose);
			imageInfoView = findViewById(R.id.urpt_order_img_info);
			imageNumText = (TextView) findViewById(R.id.urpt_order_img_info_num);

			imageChooseText.setPaintFlags(imageChooseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

			// Must follow the three findViewById calls above, since refreshImages writes to those
			// views.
			refreshImages();

			payLayout.setVisibility(View.GONE);
			loadLayout.setVisibility(View.GONE);

			// The cost request and the upload start in parallel on the shared pool; neither waits
			// for the other.
			app.appState.threadPool.execute(costTask);
			app.appState.threadPool.execute(uploadTask);
		}
	}

	private void refreshImages() {
		// Needs a non-null order; it is called only from the order branch of updateUnreadCount and
		// from updateImageInfo.
		int numTags = order.tags.size();
		String numString = "未上传图片";
		if (numTags > 0) {
			imageInfoView.setVisibility(View.VISIBLE);
			numString = "已上传" + numTags + "张图片";
			// The tag values are copied into a JSON array whose string form becomes the count
			// link's view tag.
			JSONArray tags = new JSONArray();
			for (int i = 0; i < numTags; i++) {
				tags.put(order.tags.get(i));
			}

			imageNumText.setPaintFlags(imageNumText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			imageNumText.setTag(tags.toString());
			imageNumText.setOnClickListener(new ShowImageClickListener(this));
		} else {
			imageInfoView.setVisibility(View.GONE);
			imageNumText.setTag("");
			// The no-op listener replaces any earlier show-image listener when the count drops to
			// zero, and the empty tag clears the stale list.
			imageNumText.setOnClickListener(new NoOpClickListener(this));
		}

		imageNumText.setText(numString);

		// The order id rides on the choose link as its tag, and its listener is rebuilt on every
		// refresh.
		imageChooseText.setTag(order.orderId);
		imageChooseText.setOnClickListener(new ChooseImageClickListener(this));
	}

	/**
	 * key is not used; value goes to an OrderDeleteTask queued on the shared pool, so the call
	 * returns at once.
	 */
	public void uploadImage(String key, String value) {
		app.appState.threadPool.execute(new OrderDeleteTask(this, value));
	}

	protected void onReportFinished(Message m) {
		progressDialog.dismiss();
		// m.obj must be a String, because any other type throws ClassCastException here.
		Toast.makeText(this, (String) m.obj, Toast.LENGTH_SHORT).show();
		// Both reporting flags are cleared before the alarm is scheduled and MainAct is started.
		TrackStore.setSelfReporting(this, false);
		TrackStore.setSelfReportConfirmWaitStartTimeInit(this, false);

		TrackStore.setOrderIdAfterReport(context, "" + order.orderId);
		// An empty track list is saved under the finished order id.
		TrackStore.saveTrackAfterReport(context, "" + order.orderId, new ArrayList<LocationPoint>());

		// Request code 0 with the same explicit intent gives a matching PendingIntent each time,
		// so AlarmManager.set replaces any earlier pending alarm for AlarmServiceC instead of
		// adding another.
		PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(
				getApplicationContext(), AlarmServiceC.class), PendingIntent.FLAG_IMMUTABLE);
		long firstime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		// 5分钟后启动 AlarmServiceC
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime + 5 * 60 * 1000, pendingIntent);

		Intent intent = new Intent();
		// The flag is set before the intent is sent.
		app.appState.needRefresh = true;
		intent.setClass(SelfReportCheckOutAct.this, MainAct.class);
		// With SINGLE_TOP, CLEAR_TOP removes the activities above an existing MainAct and delivers
		// this intent to that instance instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Main.currentTab = 2;
		startActivity(intent);
		finish();
	}

	Runnable uploadTask = new OrderUploadTask(this);

	ResultListener uploadListener = new OrderTrackListener(this);

	Handler uploadHandler = new CheckOutUploadHandler(this);

	protected void updateImageInfo() {
		refreshImages();
	}

	Runnable submitTask = new CheckOutSubmitTask(this);

	ResultListener saveListener = new OrderSaveListener(this);

	private View.OnClickListener retryClickListener = new RetryCostClickListener(this);

	private Runnable reloadTask = new PendingOrderSaveTask(this);
	Handler saveHandler = new CostQueryHandler(this);

	ResultListener messageListener = new ReportUploadListener(this);

	protected void onOrderLoaded(ResultData m) {
		// A non-200 result leaves reportResult unchanged, so an earlier successful fare is
		// recalculated again; if none ever arrived, nothing happens.
		if (m.statusCode == 200) {
			reportResult = (FareDetail) m.data;
		}
		if (reportResult != null) {
			String helpDistance = TrackStore.getSelfInputDistance(this);
			// The driver-entered distance from TrackStore is passed along with the fare detail and
			// reportRequest.
			FareCalculator.calculateFare(this, reportResult, reportRequest, helpDistance, true);

			// Posts stateSave (2) to saveHandler with an empty string as obj.
			saveHandler.obtainMessage(stateSave, "").sendToTarget();
		}
	}

	private View.OnClickListener submitClickListener = new SubmitButtonClickListener(this);

	@Override
	public void onResume() {
		super.onResume();

		Log.e(simpleName, "onResume");
		// Runs on every resume, including right after onCreate, so it overlaps with the cost and
		// upload tasks queued there.
		app.appState.threadPool.execute(reloadTask);
	}

	@Override
	public void onPause() {
		Main.currentTab = 2;
		super.onPause();

	}

	@Override
	public void onCoreMsg(ResultData m) {
		// Only a successful response to request code 408 is handled, and all others are ignored.
		if ((m.requestCode == 408) && (m.statusCode == 200)) {

			OrderState orderState = (OrderState) m.data;
			if (orderState.couponList != null) {
				app.appState.ordersStale = false;

				// The shared list is cleared and rebuilt, not merged, so orders missing from the
				// response drop out of it.
				app.appState.orders.clear();

				for (int i = 0; i != orderState.couponList.size(); i++) {
					OrderInfo newOrder = new OrderInfo();
					newOrder.fillFrom(orderState.couponList.get(i));
					app.appState.orders.add(newOrder);

					// If the response holds the order being checked out, the screen switches to
					// the fresh copy; otherwise it keeps the old object.
					if (newOrder.orderId == order.orderId) {

						order = newOrder;
					}
				}
				// Sent only when couponList is present, after the loop has finished.
				handler.obtainMessage(8).sendToTarget();

			}
		}
	}

}
