/*
 * Activity screen where a driver completes and submits a report for one order. onCreate loads the
 * order from UnreportedOrderStore using the "order_id" intent extra and the current partner id,
 * and fills the form from it. Text watchers keep the mileage and total-fee labels up to date. The
 * time fields open date-time picker dialogs. The report button validates the form, asks for
 * confirmation, then runs submitTask on a new thread, which calls MainApp.submitReportDrunk with
 * this activity as the ResultListener. onCoreMsg and the Handler then move the order into
 * ReportedOrderStore or show the error. The reporting flag is shared by the submit task, the
 * progress dialog, onCoreMsg and the Handler.
 */
package com.gallano.djdriver.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.ReportedOrderStore;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djmb.R;
import com.app.net.api.ResultData;
import com.app.net.api.ResultListener;

import org.apache.http.HttpStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderReportDrunk extends Root implements ResultListener {
	/**
	 * Dialog ids passed to showDialog by the click listener and matched in onCreateDialog to pick
	 * the title and the field that seeds the pickers.
	 */
	final private int typeReserve = 0;
	final private int typeStart = 1;
	final private int typeEnd = 2;
	MainApp mainApp;
	UnreportedOrderStore unreportedStore;
	private ReportedOrderStore reportedStore;

	private Button backBtn;
	private Button reportBtn;
	ProgressDialog progressDialog;
	// Other TextViews
	private TextView orderIdTv;
	private TextView orderSrcTv;
	private TextView userTelTv;
	private TextView callTimeTv;
	// TextViews should be submitted
	EditText reserveTimeEt;
	EditText userNameEt;
	EditText plateNoEt;
	EditText waitMinuteEt;
	EditText startTimeEt;
	EditText endTimeEt;
	EditText startLocEt;
	EditText endLocEt;
	EditText startMileEt;
	EditText endMileEt;
	TextView mileageTv;
	EditText waitFeeEt;
	EditText originFeeEt;
	EditText actualFeeEt;
	TextView totalFeeTv;
	private LinearLayout discountParent;
	private TextView discountTv;
	EditText memoEt;

	OrderInfo orderInfo;

	/**
	 * Shared by parseTime, toMillis and the text of the three time fields; onCreateDialog splits
	 * field text on space, '-' and ':' to match this layout. "kk" is the 1–24 hour.
	 */
	private final String dateFormat = "yyyy-MM-dd kk:mm";

	/**
	 * Message.what codes handled by DrunkReportResultHandler.
	 */
	final private int msgSuccess = 3;
	final private int msgFail = 4;
	private final String tag = getClass().getSimpleName();

	/**
	 * Set by the first run of submitTask; cleared by cancelling the progress dialog, by a failure
	 * message, or by a second run of submitTask. onCoreMsg ignores replies while it is false.
	 */
	boolean reporting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_report_drunk);
		// initData must run first because initViews reads orderInfo fields to fill every view.
		initData();
		initViews();
	}

	private void initData() {
		reporting = false;
		mainApp = (MainApp) this.getApplication();
		reportedStore = new ReportedOrderStore(this);
		unreportedStore = new UnreportedOrderStore(this);

		// A missing extra gives order id 0. The lookup is scoped to the current partner's id.
		int orderId = getIntent().getIntExtra("order_id", 0);
		orderInfo = unreportedStore.getByOrderId(mainApp.getAppState().partner.id, orderId);
	}

	@SuppressLint("SimpleDateFormat")
	private long parseTime(String timestr) {
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		long ts = 0;
		try {
			Date date = format.parse(timestr);
			if (date != null) {
				ts = date.getTime();
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ts;
	}

	@SuppressLint("SimpleDateFormat")
	final long toMillis(int year, int month, int day, int hour, int minute) {
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		long ts = 0;
		try {
			Date date = format.parse(String.format("%4d-%02d-%02d %02d:%02d", year, month, day, hour, minute));
			if (date != null) {
				ts = date.getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ts;
	}

	private void initViews() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(clickListener);

		orderIdTv = (TextView) findViewById(R.id.order_id_tv); // cannot be edit
		orderIdTv.setText("" + orderInfo.orderId);

		userTelTv = (TextView) findViewById(R.id.user_tel_tv); // cannot be edit
		userTelTv.setText(orderInfo.mobile);

		orderSrcTv = (TextView) findViewById(R.id.order_src_tv); // cannot be edit
		orderSrcTv.setText(orderInfo.channel);

		callTimeTv = (TextView) findViewById(R.id.call_time_tv); // cannot be edit
		// Stored times are in seconds. Multiplying by the long 1000L gives milliseconds and keeps
		// the product in long arithmetic.
		callTimeTv.setText(DateFormat.format("MM月dd日 kk时mm分", orderInfo.updateTime * 1000L));

		reserveTimeEt = (EditText) findViewById(R.id.reserve_time_et);
		reserveTimeEt.setText(DateFormat.format(dateFormat, orderInfo.orderTime * 1000L));
		
		reserveTimeEt.setOnClickListener(clickListener);
		reserveTimeEt.setOnFocusChangeListener(timeFocusListener);

		userNameEt = (EditText) findViewById(R.id.user_name_et);
		userNameEt.setText(orderInfo.passengerName == null ? "" : orderInfo.passengerName );

		plateNoEt = (EditText) findViewById(R.id.plate_no_et);
		plateNoEt.setText(orderInfo.pickupAddress);

		waitMinuteEt = (EditText) findViewById(R.id.wait_minute_et);
		// Stored value is in seconds; integer division keeps whole minutes, e.g. 150 becomes "2".
		waitMinuteEt.setText(orderInfo.timeBonus / 60 + "");

		startTimeEt = (EditText) findViewById(R.id.start_time_et);
		// A zero time leaves the field empty. validateInput then rejects it, and the picker opens
		// on today's date at 00:00.
		if (orderInfo.scheduledStart == 0)
			startTimeEt.setText("");
		else
			startTimeEt.setText(DateFormat.format(dateFormat, orderInfo.scheduledStart * 1000L));
		startTimeEt.setOnClickListener(clickListener);
		startTimeEt.setOnFocusChangeListener(timeFocusListener);

		endTimeEt = (EditText) findViewById(R.id.end_time_et);
		if (orderInfo.scheduledEnd == 0)
			endTimeEt.setText("");
		else
			endTimeEt.setText(DateFormat.format(dateFormat, orderInfo.scheduledEnd * 1000L));
		endTimeEt.setOnFocusChangeListener(timeFocusListener);
		endTimeEt.setOnClickListener(clickListener);

		startLocEt = (EditText) findViewById(R.id.start_loc_et);
		startLocEt.setText(orderInfo.startLocation);

		endLocEt = (EditText) findViewById(R.id.end_loc_et);
		endLocEt.setText(orderInfo.endLocation);

		startMileEt = (EditText) findViewById(R.id.start_mile_et);
		// Values of zero or less leave the field blank instead of showing "0". The watcher is
		// attached after setText, so this initial fill does not trigger a recompute.
		if (orderInfo.extraAmount > 0)
			startMileEt.setText(orderInfo.extraAmount + "");
		startMileEt.addTextChangedListener(startMileWatcher);

		endMileEt = (EditText) findViewById(R.id.end_mile_et);
		if (orderInfo.extraAmountTwo > 0)
			endMileEt.setText(orderInfo.extraAmountTwo + "");
		endMileEt.addTextChangedListener(endMileWatcher);

		mileageTv = (TextView) findViewById(R.id.mileage_tv);
		// Initial mileage is not clamped here, so a stored end below the start shows a negative
		// value that validateInput rejects. For example, 10.0 and 25.5 give "15.5".
		mileageTv.setText(String.format("%.1f", orderInfo.extraAmountTwo - orderInfo.extraAmount));

		waitFeeEt = (EditText) findViewById(R.id.wait_fee_et);
		if (orderInfo.bonusRateTwo > 0)
			waitFeeEt.setText(orderInfo.bonusRateTwo + "");
		waitFeeEt.addTextChangedListener(waitFeeWatcher);

		originFeeEt = (EditText) findViewById(R.id.origin_fee_et);
		if (orderInfo.serviceFeeTwo > 0)
			originFeeEt.setText(orderInfo.serviceFeeTwo + "");
		originFeeEt.addTextChangedListener(originFeeWatcher);

		totalFeeTv = (TextView) findViewById(R.id.total_fee_tv);
		// The two fees are added numerically before the string concatenation, so 20 and 50 produce
		// a sum, not "2050".
		totalFeeTv.setText(orderInfo.bonusRateTwo + orderInfo.serviceFeeTwo + "");

		// the discount row is only shown when the order carries a discount text
		discountParent = (LinearLayout) findViewById(R.id.discount_parent_ll);
		discountParent.setVisibility(View.GONE);
		discountTv = (TextView) findViewById(R.id.discount_tv);
		if (orderInfo.discountText != null && !orderInfo.discountText.equals("")) {
			discountTv.setText(orderInfo.discountText);
			discountParent.setVisibility(View.VISIBLE);
		}

		// Left empty on purpose; validateInput requires the driver to type the actual fee.
		actualFeeEt = (EditText) findViewById(R.id.actual_fee_et);

		memoEt = (EditText) findViewById(R.id.memo_et);
		memoEt.setText(orderInfo.area);

		reportBtn = (Button) findViewById(R.id.report_btn);
		reportBtn.setOnClickListener(clickListener);
		// The dialog is cancelable. Cancelling clears reporting, so a reply arriving later is
		// ignored by onCoreMsg.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交，请稍等...");
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				reporting = false;
			}
		});

	}

	/**
	 * Checks fields in a fixed order and shows a toast only for the first failure. Returns true
	 * only when every check passes. Equal start and end times pass the ordering check.
	 */
	final boolean validateInput() {
		boolean valid = false;
		if (reserveTimeEt.getText().toString().length() == 0) {
			DriverUtils.showLongToast(OrderReportDrunk.this, "预约时间信息不完整");
		} else if (userNameEt.getText().toString().length() == 0) {
			DriverUtils.showLongToast(this, "请输入车主姓名");
		} else if (plateNoEt.getText().toString().length() == 0) {
			DriverUtils.showLongToast(this, "请输入车牌号");
		} else if (waitMinuteEt.getText().toString().length() == 0
				|| Integer.parseInt(waitMinuteEt.getText().toString()) < 0) {
			DriverUtils.showLongToast(this, "请输入正确的等待时间");
		} else if (startTimeEt.getText().toString().length() == 0) {
			DriverUtils.showLongToast(OrderReportDrunk.this, "出发时间信息不完整");
		} else if (endTimeEt.getText().toString().length() == 0) {
			DriverUtils.showLongToast(OrderReportDrunk.this, "到达时间信息不完整");
		} else if (parseTime(startTimeEt.getText().toString()) > parseTime(endTimeEt.getText().toString())) {
			DriverUtils.showLongToast(OrderReportDrunk.this, "出发时间必须小于到达时间");
		} else if (startLocEt.getText().toString().length() == 0) {
			DriverUtils.showLongToast(this, "请输入出发地点");
		} else if (endLocEt.getText().toString().length() == 0) {
			DriverUtils.showLongToast(this, "请输入目的地点");
		} else if (startMileEt.getText().toString().length() == 0) {
			DriverUtils.showLongToast(this, "请输入起始公里数");
		} else if (endMileEt.getText().toString().length() == 0) {
			DriverUtils.showLongToast(this, "请输入到达公里数");
		} else if (Double.parseDouble(mileageTv.getText().toString()) < 0) {
			DriverUtils.showLongToast(this, "代驾公里数不能为负值");
		} else if (waitFeeEt.getText().toString().length() == 0) {
			DriverUtils.showLongToast(this, "请输入等待费用");
		} else if (originFeeEt.getText().toString().length() == 0) {
			DriverUtils.showLongToast(this, "请输入代驾费用");
		} else if (actualFeeEt.getText().toString().length() == 0) {
			DriverUtils.showLongToast(this, "请输入总计费用");
		} else
			valid = true;
		return valid;
	}

	/**
	 * Recomputes mileage and total while the start odometer is edited. s is the new text of
	 * whichever field fired it, so hasFocus decides which operand s replaces. When neither field
	 * has focus, both are read from their views. Empty text counts as 0.
	 */
	private TextWatcher startMileWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				double mileage = 0;
				double startMile = 0;
				double endMile = 0;

				String sMile = s.toString().length() == 0 ? "0" : s.toString();
				if (startMileEt.hasFocus())
					startMile = Double.parseDouble(sMile);
				else
					startMile = Double
							.parseDouble(startMileEt.getText().toString().equals("") ? "0" : startMileEt.getText()
									.toString());
				if (endMileEt.hasFocus())
					endMile = Double.parseDouble(sMile);
				else
					endMile = Double.parseDouble(endMileEt.getText().toString().equals("") ? "0" : endMileEt.getText()
							.toString());
				mileage = endMile - startMile;
				// Negative differences are clamped to 0, then rounded to one decimal place: start
				// 10 and end 25.5 give 15.5, while start 30 and end 25.5 give 0.0.
				mileage = Double.parseDouble(String.format("%.1f", mileage > 0 ? mileage : 0));
				mileageTv.setText("" + mileage);

				// The total is refreshed here too, so the two labels stay consistent after any
				// odometer edit.
				totalFeeTv.setText(""
						+ (Double.parseDouble(waitFeeEt.getText().toString().equals("") ? "0" : waitFeeEt.getText()
								.toString()) + Double.parseDouble(originFeeEt.getText().toString().equals("") ? "0"
										: originFeeEt.getText().toString())));
			} catch (NumberFormatException e) {
				// partial entry such as "." or "-": keep the shown values
			}
		}
	};

	/**
	 * Same calculation as startMileWatcher, fired by edits to the end odometer. Here s is the end
	 * field's new text when that field has focus.
	 */
	private TextWatcher endMileWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				double mileage = 0;
				double startMile = 0;
				double endMile = 0;

				String sMile = s.toString().length() == 0 ? "0" : s.toString();
				if (startMileEt.hasFocus())
					startMile = Double.parseDouble(sMile);
				else
					startMile = Double
							.parseDouble(startMileEt.getText().toString().equals("") ? "0" : startMileEt.getText()
									.toString());
				if (endMileEt.hasFocus())
					endMile = Double.parseDouble(sMile);
				else
					endMile = Double.parseDouble(endMileEt.getText().toString().equals("") ? "0" : endMileEt.getText()
							.toString());
				mileage = endMile - startMile;
				mileage = Double.parseDouble(String.format("%.1f", mileage > 0 ? mileage : 0));
				mileageTv.setText("" + mileage);

				totalFeeTv.setText(""
						+ (Double.parseDouble(waitFeeEt.getText().toString().equals("") ? "0" : waitFeeEt.getText()
								.toString()) + Double.parseDouble(originFeeEt.getText().toString().equals("") ? "0"
										: originFeeEt.getText().toString())));
			} catch (NumberFormatException e) {
				// partial entry such as "." or "-": keep the shown values
			}
		}
	};

	/**
	 * Reads both fee fields from their views rather than from s, so the result is the same
	 * whichever fee changed. Wait fee 20 and base fee 50 show "70.0".
	 */
	private TextWatcher waitFeeWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				totalFeeTv.setText(""
						+ (Double.parseDouble(waitFeeEt.getText().toString().equals("") ? "0" : waitFeeEt.getText()
								.toString()) + Double.parseDouble(originFeeEt.getText().toString().equals("") ? "0"
										: originFeeEt.getText().toString())));
			} catch (NumberFormatException e) {
				// partial entry such as "." or "-": keep the shown values
			}
		}
	};

	/**
	 * Mirror of waitFeeWatcher for the other fee field; both write the same sum into totalFeeTv.
	 */
	private TextWatcher originFeeWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				totalFeeTv.setText(""
						+ (Double.parseDouble(waitFeeEt.getText().toString().equals("") ? "0" : waitFeeEt.getText()
								.toString()) + Double.parseDouble(originFeeEt.getText().toString().equals("") ? "0"
										: originFeeEt.getText().toString())));
			} catch (NumberFormatException e) {
				// partial entry such as "." or "-": keep the shown values
			}
		}
	};

	/**
	 * Walks the picker's view tree and makes every TextView (including EditText subclasses)
	 * non-focusable. The inner number fields then cannot take focus or be typed into, so values
	 * change only through the picker controls.
	 */
	private void disableTextViews(ViewGroup parent) {
		for (int i = 0, N = parent.getChildCount(); i < N; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof TextView) {
				child.setFocusable(false);
				child.setFocusableInTouchMode(false);
			} else if (child instanceof ViewGroup)
				disableTextViews((ViewGroup) child);
		}
	}

	/**
	 * Gaining focus runs the same handler as a click, so the first tap on an unfocused time field
	 * opens its picker without needing a second tap.
	 */
	private View.OnFocusChangeListener timeFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus)
				clickListener.onClick(v);
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the soft keyboard that focusing an EditText may have raised before a dialog or
			// the screen closes.
			if (v.hasFocus()) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.reserve_time_et:
				// Activity.showDialog builds the dialog through onCreateDialog the first time each
				// id is shown and reuses that dialog on later calls.
				OrderReportDrunk.this.showDialog(typeReserve);
				break;
			case R.id.start_time_et:
				OrderReportDrunk.this.showDialog(typeStart);
				break;
			case R.id.end_time_et:
				OrderReportDrunk.this.showDialog(typeEnd);
				break;
			case R.id.report_btn:
				// Nothing is submitted unless validation passes and the driver confirms in the
				// alert.
				if (validateInput()){
					new AlertDialog.Builder(OrderReportDrunk.this)
					.setMessage("确定提交醉驾单信息吗")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// The progress dialog is shown on the UI thread before the background
							// thread starts. submitTask then reads the form fields from that
							// thread.
							progressDialog.show();
							new Thread(submitTask).start();
						}
					})
					.setNegativeButton("取消", new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there. The
	 * background submit thread posts results through it to show toasts and close the screen.
	 */
	private Handler searchResultHandler = new DrunkReportResultHandler();

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);
		final View DialogView = factory.inflate(R.layout.datetime_dialog, null);
		b.setView(DialogView);
		DatePicker dp = (DatePicker) DialogView.findViewById(R.id.time_dp);
		TimePicker tp = (TimePicker) DialogView.findViewById(R.id.time_tp);
		tp.setIs24HourView(true);
		DialogInterface.OnClickListener dateTimeSetListener = new DateTimePickClickListener(this, dp, tp);
		b.setPositiveButton("完成", dateTimeSetListener);
		b.setNegativeButton("取消", null);
		Calendar nowDate = Calendar.getInstance();
		final String title;
		String dateTime = "";
		switch (id) {
		case typeReserve:
			title = "请选择预约时间";
			dateTime = reserveTimeEt.getText().toString();
			break;
		case typeStart:
			title = "请选择出发时间";
			dateTime = startTimeEt.getText().toString();
			break;
		case typeEnd:
			title = "请选择到达时间";
			dateTime = endTimeEt.getText().toString();
			break;
		default:
			title = "";
			break;
		}
		if (dateTime.length() == 0) {
			dp.init(nowDate.get(Calendar.YEAR), nowDate.get(Calendar.MONTH), nowDate.get(Calendar.DAY_OF_MONTH), null);
			tp.setCurrentHour(0);
			tp.setCurrentMinute(0);
		} else {
			String date = dateTime.split(" ")[0];
			String time = dateTime.split(" ")[1];
			int year = Integer.parseInt(date.split("-")[0].trim());
			int month = Integer.parseInt(date.split("-")[1].trim()) - 1;
			int day = Integer.parseInt(date.split("-")[2].trim());
			int hour = Integer.parseInt(time.split(":")[0].trim());
			int minute = Integer.parseInt(time.split(":")[1].trim());
			dp.init(year, month, day, null);
			tp.setCurrentHour(hour);
			tp.setCurrentMinute(minute);
		}

		b.setTitle(title);
		// Applied after the pickers are initialised; it only changes focusability, not the
		// selected values.
		disableTextViews(dp);
		disableTextViews(tp);
		return b.create();
	}

	/**
	 * One shared instance, so the Handler's removeCallbacks on failure cancels exactly the
	 * runnable that postDelayed scheduled.
	 */
	Runnable submitTask = new DrunkReportSubmitTask();

	/**
	 * First run sets reporting and sends the report. A run while reporting is already true clears
	 * the flag and schedules this same task on the Handler after 10000 ms. When that delayed run
	 * starts, reporting is false, so it submits again.
	 */
	private class DrunkReportSubmitTask implements Runnable {
		@Override
		public void run() {
			if (!reporting) { // 第一次进入此方法，启动任务。
				reporting = true;
				try {
					int hours = 0;
					int minutes = 0;
					try {
						// The wait field's number is passed through as minutes; when it is not an
						// integer, minutes falls back to 30.
						hours = Integer.parseInt(waitMinuteEt.getText().toString());
						minutes = hours;
					} catch (NumberFormatException e) {
						e.printStackTrace();
						minutes = 30; // defaults
					}
					// Empty numeric fields are sent as 0.0. Any exception from parsing the fields
					// or from the call itself lands in the catch below and becomes a failure
					// message. This activity receives the reply through onCoreMsg.
					mainApp.submitReportDrunk(orderInfo.orderId, parseTime(startTimeEt.getText().toString()),
							parseTime(endTimeEt.getText().toString()), orderInfo.startDate,
							startLocEt.getText().toString(), endLocEt.getText().toString(),
							Double.parseDouble(startMileEt.getText().toString().equals("") ? "0.0" : startMileEt
									.getText().toString()),
							Double.parseDouble(endMileEt.getText().toString().equals("") ? "0.0" : endMileEt
									.getText().toString()),
							Double.parseDouble(mileageTv.getText().toString().equals("R") ? "0.0" : mileageTv
									.getText().toString()),
							Double.parseDouble(waitFeeEt.getText().toString().equals("") ? "0.0" : waitFeeEt
									.getText().toString()), minutes,
							Double.parseDouble(originFeeEt.getText().toString().equals("") ? "0.0" : originFeeEt
									.getText().toString()), Double.parseDouble(actualFeeEt.getText().toString()
									.equals("") ? "0.0" : actualFeeEt.getText().toString()),
							FeeTotalWatcher.parseFee(discountTv.getText().toString()),
							Double.parseDouble(actualFeeEt.getText().toString().equals("") ? "0.0" : actualFeeEt
									.getText().toString()), userNameEt.getText().toString(), plateNoEt.getText()
									.toString(), memoEt.getText().toString().equals("") ? "R" : memoEt.getText()
									.toString(), OrderReportDrunk.this); // 此处回调
				} catch (Exception e) {
					e.printStackTrace();
					// The failure is posted to the Handler so the toast, flag reset and dialog
					// dismissal run on the main thread.
					searchResultHandler.obtainMessage(msgFail, "提交失败，请检查输入").sendToTarget();
				}
			} else { // 第二次进入，取消任务。
				Log.e(tag, "submit data cancel");
				reporting = false;
				searchResultHandler.postDelayed(this, 10000);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCoreMsg(ResultData resultData) {
		if (reporting) {
			progressDialog.dismiss();
			if (resultData.requestCode == 404) { // only the result of the report request is handled
				if (resultData.statusCode == HttpStatus.SC_OK) {
					// Deleting before inserting, both under the same partner id, leaves the order
					// in only the reported store.
					unreportedStore.delete(mainApp.getAppState().partner.id, orderInfo.orderId);
					reportedStore.insert(mainApp.getAppState().partner.id, orderInfo);
					// Set before the success message, so it is already updated by the time
					// finish() runs in the Handler.
					TabOrder.currentTab = 1;
					searchResultHandler.obtainMessage(msgSuccess, resultData.errorMsg).sendToTarget();
				} else {
					searchResultHandler.obtainMessage(msgFail, resultData.errorMsg).sendToTarget();
				}
			}
		}
	}

	private class DrunkReportResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Failure removes any delayed rerun of submitTask, clears reporting, dismisses the
			// progress dialog and shows the message so the driver can retry. Success shows the
			// server message and closes the screen.
			switch (msg.what) {
			case msgFail:
				OrderReportDrunk.this.searchResultHandler.removeCallbacks(OrderReportDrunk.this.submitTask);
				reporting = false;
				progressDialog.dismiss();
				DriverUtils.showLongToast(OrderReportDrunk.this, (String) msg.obj);
				break;
			case msgSuccess:
				DriverUtils.showLongToast(OrderReportDrunk.this, (String) msg.obj);
				finish();
				break;
			default:
				break;
			}
		}
	}

}
