/*
 * Shows one unreported order from a local store and lets the driver fill in a report form for it.
 * onCreate first runs initData, which loads the order and builds the spinner adapters, and then
 * initViews, which binds each widget, prefills it from the order and reveals only the rows the
 * order's category uses. validateInput applies per-category required-field rules and shows a toast
 * for the first failure it finds. parseTime and updateWaitMinute turn the form's "yyyy-MM-dd
 * kk:mm" text into milliseconds and minutes. The constructor builds the listener, callback,
 * handler and runnable objects, each holding this activity, and initViews attaches the listeners
 * to widgets.
 */
package com.gallano.djdriver.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.ReportedOrderStore;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djdriver.widget.DateTimePopup;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;
import com.driver.info.model.BaseModel.OrderType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderReport extends Root {
	/**
	 * Simple name of the runtime class, taken once per instance when it is constructed.
	 */
	private final String className = getClass().getSimpleName();

	/**
	 * Set in initData from the "order_id" intent extra, or -1 when the extra is absent; order is
	 * the matching record read from unreportedStore, and initViews reads many of its fields.
	 */
	int orderId;
	OrderInfo order;

	/**
	 * Both are built in the constructor and hold a reference to this activity.
	 */
	ResultListener apiCallback;
	Handler uiHandler;

	/**
	 * The application object, cast in initData; its app state supplies the driver account userId
	 * used for the order lookup.
	 */
	MainApp app;
	ReportedOrderStore reportedStore;
	UnreportedOrderStore unreportedStore;

	/**
	 * All helper objects are created here, before onCreate, so they already exist when initViews
	 * attaches them to widgets. The fields declared near the end of the class have no
	 * initializers, so Java does not overwrite the values assigned here.
	 */
	public OrderReport() {
		refreshRunnable = new OrderReportSubmitTask(this);
		submitCallback = new DateTimeSelectListener(this);
		clickListener = new ReportClickListener(this);
		focusListener = new TimeFieldFocusListener(this);
		itemSelectedListener = new SpinnerSelectionListener(this);
		apiCallback = new ReportResponseListener(this);
		uiHandler = new ReportResultHandler(this);
	}

	/**
	 * Spinner labels, whose array positions are the spinner positions; an order's transType and
	 * carType text must equal one of these exactly to be preselected.
	 */
	final String[] transmissionTypes = { "手动档", "自动档" };
	final String[] carModels = { "经济型小轿车", "舒适型小轿车", "豪华型小轿车", "商务车",
			"SUV", "7-12座面包车", "12-32座中巴", "33-60座大巴", "婚礼用车" };
	final private int manualIndex = 0;
	final private int autoIndex = 1;
	/**
	 * Built in initData and attached to transTypeSpn and carTypeSpn in initViews.
	 */
	private ArrayAdapter<String> transAdapter;
	private ArrayAdapter<String> carAdapter;

	private Spinner transTypeSpn;
	private Spinner carTypeSpn;
	/**
	 * Reset to false in initData on each onCreate.
	 */
	boolean initialized;
	/**
	 * Fetched in initData from the input method system service.
	 */
	InputMethodManager inputMethodManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call in initViews.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_report);
		// initData must run before initViews, because initViews reads order and the two adapters
		// that initData sets.
		initData();
		initViews();
	}

	private void initData() {
		initialized = false;
		this.app = (MainApp) getApplication();
		this.reportedStore = new ReportedOrderStore(this);
		this.unreportedStore = new UnreportedOrderStore(this);
		this.orderId = getIntent().getIntExtra("order_id", -1);
		// The lookup is keyed by both the logged-in driver's userId and the order id.
		this.order = this.unreportedStore.getByOrderId(this.app.getAppState().driverAccount.userId,
				this.orderId);
		// simple_spinner_item draws the closed spinner, and the dropdown resource set next draws
		// the open list.
		this.transAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.transmissionTypes);
		this.transAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.carAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.carModels);
		this.carAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.inputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
	}

	// Parses "yyyy-MM-dd kk:mm" into epoch millis; 0 when it can't be parsed.
	@SuppressLint("SimpleDateFormat") final long parseTime(String dateStr) {
		// This pattern is the same one initViews uses to prefill the time fields, so that
		// prefilled text parses back here; formatting and parsing both use the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm");
		Date date = null;
		try {
			date = formatter.parse(dateStr);
			if (date == null) {
				return 0;
			} else {
				return date.getTime();
			}
		} catch (ParseException ex) {
			// A parse failure is logged and returns 0, the same result as a null date, so callers
			// cannot tell failure apart from the epoch.
			ex.printStackTrace();
			return 0;
		}
	}

	/**
	 * Each ...ParentLl is a row container whose visibility initViews sets by order category; the
	 * EditText or TextView inside a row holds the value that validateInput reads.
	 */
	LinearLayout rootLl;
	private TextView orderIdTv;
	private TextView orderTypeTv;
	private TextView orderSrcTv;
	private TextView userTelTv;

	private TextView callTimeTv;
	private LinearLayout reserveTimeParentLl;
	private TextView reserveTimeLabelTv;
	private LinearLayout reserveTimeEditableParentLl;
	EditText reserveTimeEt;
	private LinearLayout transTypeParentLl;
	private LinearLayout carTypeParentLl;
	private LinearLayout userNameParentLl;
	EditText userNameEt;
	private LinearLayout plateNoParentLl;
	EditText plateNoEt;
	private LinearLayout waitTimeParentLl;
	EditText waitMinuteEt;
	private LinearLayout startTimeParentLl;
	EditText startTimeEt;
	private LinearLayout endTimeParentLl;
	EditText endTimeEt;
	private LinearLayout durationParentLl;
	EditText durationMinuteEt;
	private LinearLayout startLocParentLl;
	EditText startLocEt;
	private LinearLayout endLocParentLl;
	EditText endLocEt;
	private LinearLayout startMileParentLl;
	EditText startMileEt;
	private LinearLayout endMileParentLl;
	EditText endMileEt;
	private LinearLayout mileageParentLl;
	EditText mileageEt;
	private LinearLayout waitFeeParentLl;
	EditText waitFeeEt;
	private LinearLayout originFeeParentLl;
	private TextView originFeePrefixTv;
	EditText originFeeEt;
	EditText actualFeeEt;
	private LinearLayout totalFeeParentLl;
	TextView totalFeeTv;
	private LinearLayout budgetParentLl;
	private TextView budgetTv;
	private LinearLayout discountParentLl;
	private TextView discountTv;
	EditText memoEt;
	private Button reportBtn;

	private void initViews() {
		rootLl = (LinearLayout) findViewById(R.id.root_ll);

		// The popup is created here, once the activity can serve as its context, and gets the
		// callback the constructor built.
		submitPanel = new DateTimePopup(this);
		submitPanel.setListener(submitCallback);

		TitleBar.setupTitleWithAction(this,
				findViewById(R.id.title_all), "报单",
				3);

		this.orderIdTv = (TextView) findViewById(R.id.order_id_tv);
		// The numeric order id is shown as its decimal string.
		this.orderIdTv.setText(new StringBuilder(String.valueOf(order.orderId))
				.toString());
		this.orderTypeTv = (TextView) findViewById(R.id.order_type_tv);
		this.userTelTv = (TextView) findViewById(R.id.user_tel_tv);
		this.userTelTv.setText(order.mobile);
		this.orderSrcTv = (TextView) findViewById(R.id.order_src_tv);
		this.orderSrcTv.setText(order.channel);

		this.callTimeTv = (TextView) findViewById(R.id.call_time_tv);
		// The order's times are stored in seconds; multiplying by 1000L gives the milliseconds
		// DateFormat.format expects, and long arithmetic avoids int overflow.
		this.callTimeTv.setText(DateFormat.format("MM月dd日 kk时mm分",
				order.updateTime * 1000L));
		this.reserveTimeParentLl = (LinearLayout) findViewById(R.id.reserve_time_parent_ll);
		// Every optional row starts hidden, and the category chain at the end of this method
		// reveals the ones it needs.
		this.reserveTimeParentLl.setVisibility(View.GONE);
		this.reserveTimeLabelTv = (TextView) findViewById(R.id.reserve_time_tv);
		this.reserveTimeLabelTv.setText(DateFormat.format("MM月dd日 kk时mm分",
				order.orderTime * 1000L));
		this.reserveTimeEditableParentLl = (LinearLayout) findViewById(R.id.reserve_time_editable_parent_ll);
		this.reserveTimeEditableParentLl.setVisibility(View.GONE);
		this.reserveTimeEt = (EditText) findViewById(R.id.reserve_time_et);
		// Unlike the month-day label above, the editable field uses the full pattern that
		// parseTime accepts.
		this.reserveTimeEt.setText(DateFormat.format("yyyy-MM-dd kk:mm",
				order.orderTime * 1000L));
		// The reserve, start and end time fields share one click listener and one focus listener.
		this.reserveTimeEt.setOnClickListener(clickListener);
		this.reserveTimeEt.setOnFocusChangeListener(focusListener);
		this.transTypeParentLl = (LinearLayout) findViewById(R.id.trans_type_parent_ll);
		this.transTypeParentLl.setVisibility(View.GONE);
		this.transTypeSpn = (Spinner) findViewById(R.id.trans_type_spn);
		this.transTypeSpn.setAdapter(transAdapter);
		// Position 0 is the default; the loop then selects each index whose label equals the
		// order's text, so a null or unknown value leaves the first item selected. For example, a
		// transType equal to transmissionTypes[1] selects position 1.
		this.transTypeSpn.setSelection(0);
		for (int i = 0; i != this.transmissionTypes.length; i++) {
			if ((order.transType != null)
					&& order.transType.equals(this.transmissionTypes[i])) {
				this.transTypeSpn.setSelection(i);
			}
		}
		this.transTypeSpn.setPrompt("请选择自驾车型");
		this.transTypeSpn.setOnItemSelectedListener(itemSelectedListener);
		this.carTypeParentLl = (LinearLayout) findViewById(R.id.car_type_parent_ll);
		this.carTypeParentLl.setVisibility(View.GONE);
		this.carTypeSpn = (Spinner) findViewById(R.id.car_type_spn);
		this.carTypeSpn.setAdapter(carAdapter);
		// Same preselection rule as the transmission spinner: the first model stays selected
		// unless carType equals a label.
		this.carTypeSpn.setSelection(0);
		for (int i = 0; i != this.carModels.length; i++) {
			if ((order.carType != null)
					&& order.carType.equals(this.carModels[i])) {
				this.carTypeSpn.setSelection(i);
			}
		}
		this.carTypeSpn.setPrompt("请选自驾车型");
		this.carTypeSpn.setOnItemSelectedListener(itemSelectedListener);
		this.userNameParentLl = (LinearLayout) findViewById(R.id.user_name_parent_ll);
		this.userNameParentLl.setVisibility(View.GONE);
		this.userNameEt = (EditText) findViewById(R.id.user_name_et);
		// A null name becomes an empty string, which the required-name checks in validateInput
		// then reject.
		this.userNameEt
				.setText(this.order.passengerName == null ? ""
						: this.order.passengerName);
		this.plateNoParentLl = (LinearLayout) findViewById(R.id.plate_no_parent_ll);
		this.plateNoParentLl.setVisibility(View.GONE);
		this.plateNoEt = (EditText) findViewById(R.id.plate_no_et);
		this.plateNoEt.setText(order.pickupAddress);
		this.waitTimeParentLl = (LinearLayout) findViewById(R.id.wait_time_parent_ll);
		this.waitTimeParentLl.setVisibility(View.GONE);
		this.waitMinuteEt = (EditText) findViewById(R.id.wait_minute_et);
		// timeBonus is divided by 60 for display in the wait-minutes field; for example, 300 shows
		// as 5.
		this.waitMinuteEt.setText(new StringBuilder(String.valueOf(order.timeBonus / 60)).toString());
		this.startTimeParentLl = (LinearLayout) findViewById(R.id.start_time_parent_ll);
		this.startTimeParentLl.setVisibility(View.GONE);
		this.startTimeEt = (EditText) findViewById(R.id.start_time_et);
		// A zero start time is shown as empty text, so the required start-time check catches it
		// instead of showing the epoch.
		this.startTimeEt
				.setText(order.scheduledStart == 0L ? ""
						: DateFormat.format("yyyy-MM-dd kk:mm",
								order.scheduledStart * 1000L));
		this.startTimeEt.setOnClickListener(clickListener);
		this.startTimeEt.setOnFocusChangeListener(focusListener);
		this.endTimeParentLl = (LinearLayout) findViewById(R.id.end_time_parent_ll);
		this.endTimeParentLl.setVisibility(View.GONE);
		this.endTimeEt = (EditText) findViewById(R.id.end_time_et);
		this.endTimeEt
				.setText(order.scheduledEnd == 0L ? ""
						: DateFormat.format("yyyy-MM-dd kk:mm",
								order.scheduledEnd * 1000L));
		// The end time field gets the same shared focus and click listeners as the start time
		// field.
		this.endTimeEt.setOnFocusChangeListener(focusListener);
		this.endTimeEt.setOnClickListener(clickListener);
		this.durationParentLl = (LinearLayout) findViewById(R.id.duration_parent_ll);
		this.durationParentLl.setVisibility(View.GONE);
		this.durationMinuteEt = (EditText) findViewById(R.id.duration_minute_et);
		// The minute count comes from the stored seconds: start and end 5400 seconds apart show
		// 90, and both zero show 0.
		this.durationMinuteEt.setText(new StringBuilder(
				String.valueOf((order.scheduledEnd - order.scheduledStart) / 60L)).toString());
		this.startLocParentLl = (LinearLayout) findViewById(R.id.start_loc_parent_ll);
		this.startLocParentLl.setVisibility(View.GONE);
		this.startLocEt = (EditText) findViewById(R.id.start_loc_et);
		this.startLocEt.setText(order.startLocation);
		this.endLocParentLl = (LinearLayout) findViewById(R.id.end_loc_parent_ll);
		this.endLocParentLl.setVisibility(View.GONE);
		this.endLocEt = (EditText) findViewById(R.id.end_loc_et);
		this.endLocEt.setText(order.endLocation);
		this.startMileParentLl = (LinearLayout) findViewById(R.id.start_mile_parent_ll);
		this.startMileParentLl.setVisibility(View.GONE);
		this.startMileEt = (EditText) findViewById(R.id.start_mile_et);
		// Only positive readings are prefilled; zero or negative leaves the field empty, so the
		// required-reading check fires.
		this.startMileEt.setText(order.extraAmount > 0 ? 
				new StringBuilder(String.valueOf(order.extraAmount)).toString() : "");
		// Each text watcher holds this activity and runs on every edit of its field.
		this.startMileEt.addTextChangedListener(new RemainderFromMWatcher(this));
		this.endMileParentLl = (LinearLayout) findViewById(R.id.end_mile_parent_ll);
		this.endMileParentLl.setVisibility(View.GONE);
		this.endMileEt = (EditText) findViewById(R.id.end_mile_et);
		this.endMileEt.setText(order.extraAmountTwo > 0 ? 
				new StringBuilder(String.valueOf(order.extraAmountTwo)).toString() : "");
		this.endMileEt.addTextChangedListener(new RemainderFromKWatcher(this));
		this.mileageParentLl = (LinearLayout) findViewById(R.id.mileage_parent_ll);
		this.mileageParentLl.setVisibility(View.GONE);
		this.mileageEt = (EditText) findViewById(R.id.mileage_et);
		// The difference is formatted with one decimal, so the two readings must be floating
		// values; for example, 12.5 and 30.0 show "17.5", and two zero readings show "0.0".
		this.mileageEt.setText(String.format("%.1f",
				order.extraAmountTwo - order.extraAmount));
		this.waitFeeParentLl = (LinearLayout) findViewById(R.id.wait_fee_parent_ll);
		this.waitFeeParentLl.setVisibility(View.GONE);
		this.waitFeeEt = (EditText) findViewById(R.id.wait_fee_et);
		// As with the mileage readings, a non-positive amount leaves the fee field empty.
		this.waitFeeEt.setText(order.bonusRateTwo > 0 ? 
				new StringBuilder(String.valueOf(order.bonusRateTwo)).toString() : "");
		this.waitFeeEt.addTextChangedListener(new FeeTotalWatcher(this));
		this.originFeeParentLl = (LinearLayout) findViewById(R.id.origin_fee_parent_ll);
		this.originFeePrefixTv = (TextView) findViewById(R.id.origin_fee_prefix_tv);
		this.originFeeEt = (EditText) findViewById(R.id.origin_fee_et);
		this.originFeeEt.setText(order.serviceFeeTwo > 0 ? 
				new StringBuilder(String.valueOf(order.serviceFeeTwo)).toString() : "");
		this.originFeeEt.addTextChangedListener(new TollTotalWatcher(this));
		this.totalFeeParentLl = (LinearLayout) findViewById(R.id.total_fee_parent_ll);
		this.totalFeeTv = (TextView) findViewById(R.id.total_fee_tv);
		// The total shows the sum of the two amounts prefilled into the wait-fee and origin-fee
		// fields; for example, 20 and 80 show 100.
		this.totalFeeTv.setText(new StringBuilder(String.valueOf(order.bonusRateTwo + order.serviceFeeTwo)).toString());
		// This field is not prefilled from the order, and every category's validation requires it
		// to be non-empty.
		this.actualFeeEt = (EditText) findViewById(R.id.actual_fee_et);
		this.budgetParentLl = (LinearLayout) findViewById(R.id.budget_parent_ll);
		this.budgetParentLl.setVisibility(View.GONE);
		this.budgetTv = (TextView) findViewById(R.id.budget_tv);
		this.budgetTv.setText(new StringBuilder(String.valueOf(order.fareAmount)).toString());
		this.discountParentLl = (LinearLayout) findViewById(R.id.discount_parent_ll);
		this.discountTv = (TextView) findViewById(R.id.discount_tv);
		// The discount row appears only when the description is non-null and non-empty.
		if ((order.discountDesc != null)
				&& !order.discountDesc.equals("")) {
			discountTv.setText(order.discountDesc);
			discountParentLl.setVisibility(View.VISIBLE);
		} else {
			discountParentLl.setVisibility(View.GONE);
		}
		this.memoEt = (EditText) findViewById(R.id.memo_et);
		this.memoEt.setText(order.area);
		this.reportBtn = (Button) findViewById(R.id.report_btn);
		this.reportBtn.setOnClickListener(clickListener);

		// The dialog is only built and configured here; showing it is left to other code.
		this.submitDialog = new ProgressDialog(this);
		this.submitDialog.setMessage("正在提交，请稍等...");
		// The dialog can be dismissed by the user; ReportCancelListener handles that cancel.
		this.submitDialog.setCancelable(true);
		this.submitDialog.setOnCancelListener(new ReportCancelListener(this));

		// Only one branch runs. The origin-fee and total rows are never hidden in this method. The
		// final else covers every other category, Drunk included, and is the only branch that
		// shows the editable reserve time instead of the read-only label.
		if (order.category == OrderType.RDrunk) {
			this.orderTypeTv.setText("预约酒后");
			this.reserveTimeParentLl.setVisibility(View.VISIBLE);
			this.reserveTimeEditableParentLl.setVisibility(View.GONE);
			this.userNameParentLl.setVisibility(View.VISIBLE);
			this.plateNoParentLl.setVisibility(View.VISIBLE);
			this.waitTimeParentLl.setVisibility(View.VISIBLE);
			this.startTimeParentLl.setVisibility(View.VISIBLE);
			this.endTimeParentLl.setVisibility(View.VISIBLE);
			this.startLocParentLl.setVisibility(View.VISIBLE);
			this.endLocParentLl.setVisibility(View.VISIBLE);
			this.startMileParentLl.setVisibility(View.VISIBLE);
			this.endMileParentLl.setVisibility(View.VISIBLE);
			this.mileageParentLl.setVisibility(View.VISIBLE);
			this.waitFeeParentLl.setVisibility(View.VISIBLE);
			// The prefix label names the fee entered in originFeeEt, and it differs for training
			// and chartered orders.
			this.originFeePrefixTv.setText("代驾费用:");
		} else if (order.category == OrderType.Business) {
			this.orderTypeTv.setText("预约商务");
			this.reserveTimeParentLl.setVisibility(View.VISIBLE);
			this.reserveTimeEditableParentLl.setVisibility(View.GONE);
			this.userNameParentLl.setVisibility(View.VISIBLE);
			this.plateNoParentLl.setVisibility(View.VISIBLE);
			this.startTimeParentLl.setVisibility(View.VISIBLE);
			this.endTimeParentLl.setVisibility(View.VISIBLE);
			this.startLocParentLl.setVisibility(View.VISIBLE);
			this.originFeePrefixTv.setText("代驾费用:");
		} else if (order.category == OrderType.Long) {
			this.orderTypeTv.setText("预约长途");
			this.reserveTimeParentLl.setVisibility(View.VISIBLE);
			this.reserveTimeEditableParentLl.setVisibility(View.GONE);
			this.userNameParentLl.setVisibility(View.VISIBLE);
			this.plateNoParentLl.setVisibility(View.VISIBLE);
			this.startTimeParentLl.setVisibility(View.VISIBLE);
			this.startLocParentLl.setVisibility(View.VISIBLE);
			this.endLocParentLl.setVisibility(View.VISIBLE);
			this.startMileParentLl.setVisibility(View.VISIBLE);
			this.endMileParentLl.setVisibility(View.VISIBLE);
			this.mileageParentLl.setVisibility(View.VISIBLE);
			this.originFeePrefixTv.setText("代驾费用:");
		} else if (order.category == OrderType.Training) {
			this.orderTypeTv.setText("预约陪练");
			this.reserveTimeParentLl.setVisibility(View.VISIBLE);
			this.reserveTimeEditableParentLl.setVisibility(View.GONE);
			// Training shows the transmission spinner and the duration row instead of the owner,
			// plate and mileage rows.
			this.transTypeParentLl.setVisibility(View.VISIBLE);
			this.startTimeParentLl.setVisibility(View.VISIBLE);
			this.startLocParentLl.setVisibility(View.VISIBLE);
			this.durationParentLl.setVisibility(View.VISIBLE);
			this.originFeePrefixTv.setText("陪练费用:");
		} else if (order.category == OrderType.Baoche) {
			this.orderTypeTv.setText("预约包车");
			this.reserveTimeParentLl.setVisibility(View.VISIBLE);
			this.reserveTimeEditableParentLl.setVisibility(View.GONE);
			// Chartered orders show the car-model spinner and the read-only budget taken from
			// fareAmount.
			this.carTypeParentLl.setVisibility(View.VISIBLE);
			this.startTimeParentLl.setVisibility(View.VISIBLE);
			this.startLocParentLl.setVisibility(View.VISIBLE);
			this.endLocParentLl.setVisibility(View.VISIBLE);
			this.budgetParentLl.setVisibility(View.VISIBLE);
			this.originFeePrefixTv.setText("包车费用:");
		} else {
			this.orderTypeTv.setText("普通代驾");
			this.reserveTimeParentLl.setVisibility(View.GONE);
			this.reserveTimeEditableParentLl.setVisibility(View.VISIBLE);
			this.userNameParentLl.setVisibility(View.VISIBLE);
			this.plateNoParentLl.setVisibility(View.VISIBLE);
			this.waitTimeParentLl.setVisibility(View.VISIBLE);
			this.startTimeParentLl.setVisibility(View.VISIBLE);
			this.endTimeParentLl.setVisibility(View.VISIBLE);
			this.startLocParentLl.setVisibility(View.VISIBLE);
			this.endLocParentLl.setVisibility(View.VISIBLE);
			this.startMileParentLl.setVisibility(View.VISIBLE);
			this.endMileParentLl.setVisibility(View.VISIBLE);
			this.mileageParentLl.setVisibility(View.VISIBLE);
			this.waitFeeParentLl.setVisibility(View.VISIBLE);
			this.originFeePrefixTv.setText("代驾费用:");
		}
	}

	/**
	 * Each category's chain checks fields in a fixed order, and only fields that initViews shows
	 * for that category; the first failure shows one toast and returns false, and the method
	 * returns true only after the whole chain passes.
	 */
	final boolean validateInput() {
		if (order.category == OrderType.RDrunk) {
			if (this.userNameEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入车主姓名");
				return false;
			} else if (this.plateNoEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入车牌号");
				return false;
			} else if (!(this.waitMinuteEt.getText().toString().length() == 0)
					&& (Integer.parseInt(this.waitMinuteEt.getText().toString()) < 0)) {
				DriverUtils.showLongToast(this,"请输入正确的等待时间");
				return false;
			} else if (this.startTimeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"出发时间信息不完整");
				return false;
			} else if (this.endTimeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"到达时间信息不完整");
				return false;
			} else if (parseTime(this.startTimeEt.getText().toString()) > parseTime(this.endTimeEt.getText().toString())) {
				DriverUtils.showLongToast(this,"出发时间必须小于到达时间");
				return false;
			} else if (this.startLocEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入出发地点");
				return false;
			} else if (this.endLocEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入目的地点");
				return false;
			} else if (this.startMileEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入起始公里数");
				return false;
			} else if (this.endMileEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入到达公里数");
				return false;
			} else if (Double.parseDouble(this.mileageEt.getText().toString()) < 0) {
				DriverUtils.showLongToast(this,"代驾公里数不能为负值");
				return false;
			} else if (this.waitFeeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入等待费用");
				return false;
			} else if (this.originFeeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入代驾费用");
				return false;
			} else if (this.actualFeeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入实收现金");
				return false;
			}
		} else if (order.category == OrderType.Business) {
			if (this.userNameEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入车主姓名");
				return false;
			} else if (this.plateNoEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入车牌号");
				return false;
			} else if (this.startTimeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"出发时间信息不完整");
				return false;
			} else if (this.endTimeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"到达时间信息不完整");
				return false;
			} else if (parseTime(this.startTimeEt.getText().toString()) > parseTime(this.endTimeEt.getText().toString())) {
				DriverUtils.showLongToast(this,"出发时间必须小于到达时间");
				return false;
			} else if (this.startLocEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入出发地点");
				return false;
			} else if (this.originFeeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入代驾费用");
				return false;
			} else if (this.actualFeeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入实收现金");
				return false;
			}
		} else if (order.category == OrderType.Long) {
			if (this.userNameEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入车主姓名");
				return false;
			} else if (this.plateNoEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入车牌号");
				return false;
			} else if (this.startTimeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"出发时间信息不完整");
				return false;
			} else if (this.startLocEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入出发地点");
				return false;
			} else if (this.startMileEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入起始公里数");
				return false;
			} else if (this.endMileEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入到达公里数");
				return false;
			} else if (Double.parseDouble(this.mileageEt.getText().toString()) < 0) {
				DriverUtils.showLongToast(this,"无效的代驾公里数");
				return false;
			} else if (this.originFeeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入代驾费用");
				return false;
			} else if (this.actualFeeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入实收现金");
				return false;
			}
		} else if (order.category == OrderType.Training) {
			if (this.startTimeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"出发时间信息不完整");
				return false;
			} else if (this.startLocEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入出发地点");
				return false;
			} else if (!(this.durationMinuteEt.getText().toString().length() == 0)
					&& (Integer.parseInt(this.durationMinuteEt.getText().toString()) < 0)) {
				DriverUtils.showLongToast(this,"请输入正确的陪练时间");
				return false;
			} else if (this.originFeeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入陪练费用");
				return false;
			} else if (this.actualFeeEt.getText().toString().length() <= 0) {
				DriverUtils.showLongToast(this,"请输入实收现金");
				return false;
			}
		} else if (order.category == OrderType.Baoche) {
			if (this.startTimeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"出发时间信息不完整");
				return false;
			} else if (this.startLocEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入出发地点");
				return false;
			} else if (this.endLocEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入目的地点");
				return false;
			} else if (this.originFeeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入包车费用");
				return false;
			} else if (this.actualFeeEt.getText().toString().length() <= 0) {
				DriverUtils.showLongToast(this,"请输入实收现金");
				return false;
			}
		} else {
			if (this.reserveTimeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"预约时间信息不完整");
				return false;
			} else if (this.userNameEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入车主姓名");
				return false;
			} else if (this.plateNoEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入车牌号");
				return false;
			} else if (!(this.waitMinuteEt.getText().toString().length() == 0)
					&& (Integer.parseInt(this.waitMinuteEt.getText().toString()) < 0)) {
				DriverUtils.showLongToast(this,"请输入正确的等待时间");
				return false;
			} else if (this.startTimeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"出发时间信息不完整");
				return false;
			} else if (this.endTimeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"到达时间信息不完整");
				return false;
			} else if (parseTime(this.startTimeEt.getText().toString()) > parseTime(this.endTimeEt.getText().toString())) {
				DriverUtils.showLongToast(this,"出发时间必须小于到达时间");
				return false;
			} else if (this.startLocEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入出发地点");
				return false;
			} else if (this.endLocEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入目的地点");
				return false;
			} else if (this.startMileEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入起始公里数");
				return false;
			} else if (this.endMileEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入到达公里数");
				return false;
			} else if (Double.parseDouble(this.mileageEt.getText().toString()) < 0) {
				DriverUtils.showLongToast(this,"代驾公里数不能为负值");
				return false;
			} else if (this.waitFeeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入等待费用");
				return false;
			} else if (this.originFeeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入代驾费用");
				return false;
			} else if (this.actualFeeEt.getText().toString().length() == 0) {
				DriverUtils.showLongToast(this,"请输入实收现金");
				return false;
			}
		}
		return true;
	}

	/**
	 * Acts only for Drunk and RDrunk orders and only when both strings are non-empty; the strings
	 * must be non-null because equals is called on them. In any other case the wait field keeps
	 * its text.
	 */
	final void updateWaitMinute(String startTime, String endTime) {
		if (!startTime.equals("") && !endTime.equals("")
				&& ((this.order.category == OrderType.Drunk) || (this.order.category == OrderType.RDrunk))) {
			long start = parseTime(startTime);
			long end = parseTime(endTime);
			if (end >= start) {
				// The span in milliseconds is divided by 60000, and the remaining seconds are
				// dropped. For example, 10:00 to 10:45 on the same day is 2,700,000 ms, which
				// shows as 45.
				this.waitMinuteEt.setText(new StringBuilder(String
						.valueOf((end - start) / 60000L)).toString());
			} else {
				// An end earlier than the start shows 0 instead of a negative count.
				this.waitMinuteEt.setText("0");
			}
		}
	}

	/**
	 * These fields have no initializers, so the objects the constructor assigns to them remain in
	 * place.
	 */
	private DateTimePopup.DateTimeListener submitCallback;
	private View.OnClickListener clickListener;
	private View.OnFocusChangeListener focusListener;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	/**
	 * submitPanel and submitDialog are both created in initViews, so they are null until onCreate
	 * has run.
	 */
	DateTimePopup submitPanel;
	ProgressDialog submitDialog;

	/**
	 * Assigned in the constructor to an OrderReportSubmitTask that holds this activity.
	 */
	Runnable refreshRunnable;
}
