/*
 * Shows the reserved time and start location of the order being driven, and has the driver confirm
 * the current time and place before the start is reported. onCreate binds views and looks the
 * order up in UnreportedOrderStore by the stored driving order id and the driver's user id. It
 * then builds the form and records self-report state 200. Button clicks, focus changes, popup
 * choices, the confirm dialog buttons, the report task, its callback and the handler are separate
 * classes built around this activity that use its package-visible fields.
 */
package com.gallano.djdriver.report.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djdriver.widget.DateTimePopup;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;

public class BcSelfReportStartAct extends BaseActivity2 {

	private TextView locationText;

	DateTimePopup menuView;
	EditText reserveTimeEdit;
	OrderInfo order;

	private UnreportedOrderStore orderDao;

	private final int codeStart = 0;
	private final int codeEnd = 1;

	private Button reportButton;
	private Button backButton;
	LinearLayout rootLayout;

	ProgressDialog progressDialog;

	Context context;
	final String simpleName = this.getClass().getSimpleName();
	int status;

	MainApp app;
	InputMethodManager inputMethodManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_bc_self_report_start);
		context = this;

		bindViews();
		loadOrder();
		// Called even when no order was found; it then shows a retry toast and calls finish(),
		// which does not return early, so the state 200 write and the log below still run.
		updateUnreadCount();

		TrackStore.setSelfReportState(this, 200);

		Log.e(simpleName, "onCreate");
	}

	private void loadOrder() {
		app = (MainApp) this.getApplication();
		orderDao = new UnreportedOrderStore(this);
		// Integer.valueOf throws NumberFormatException on a non-numeric stored id, which aborts
		// onCreate before the form is set up.
		int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
		order = orderDao.getByOrderId(app.getAppState().driverAccount.userId, orderId);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Built during construction, ahead of onCreate, so it is ready when updateUnreadCount attaches
	 * it to the popup.
	 */
	private DateTimePopup.DateTimeListener dialogListener = new SelfReportStartPopupListener(this);

	private void updateUnreadCount() {
		rootLayout = (LinearLayout) findViewById(R.id.self_start_root_ll);

		menuView = new DateTimePopup(this);
		menuView.setListener(dialogListener);

		backButton = (Button) findViewById(R.id.self_start_back_btn);
		backButton.setOnClickListener(clickListener);

		if (order == null) {
			Toast.makeText(this, "请重试!", Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			reserveTimeEdit = (EditText) findViewById(R.id.self_start_reserve_time_et);
			// Seconds are converted to milliseconds; the long literal keeps values above 2,147,483
			// seconds from overflowing int arithmetic.
			reserveTimeEdit.setText(DateFormat.format("yyyy-MM-dd kk:mm", order.orderTime * 1000L));
			reserveTimeEdit.setEnabled(false);

			locationText = (TextView) findViewById(R.id.self_start_location_tv);
			locationText.setText(order.startLocation);
			// Touch-mode focusability is required for requestFocus to take effect on a touch
			// device, so the read-only location text gets the initial focus.
			locationText.setFocusable(true);
			locationText.setFocusableInTouchMode(true);
			locationText.requestFocus();
			locationText.requestFocusFromTouch();

			reportButton = (Button) findViewById(R.id.self_start_report_btn);
			reportButton.setOnClickListener(clickListener);

			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在提交，请稍等...");
			// Non-cancelable: the driver cannot back out of the dialog once it is shown.
			progressDialog.setCancelable(false);
		}
	}

	// 提示当前时间和位置，确认后再提交
	protected void confirmStart() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("现在时间是【" + TimeUtil.formatNowShort() + "】，您当前位置是【"
				+ app.getAppState().getDriverLocation().address + "】");
		dialog.setTitle("提示");
		dialog.setPositiveButton("确认", new SelfReportStartTimeConfirmListener(this));
		dialog.setNegativeButton("取消", new SelfReportStartDismissListener(this));
		dialog.show();
	}

	private View.OnClickListener clickListener = new SelfReportStartClickListener(this);

	private View.OnFocusChangeListener focusListener = new SelfReportStartFocusListener(this);

	Runnable refreshTask = new SelfReportStartReportTask(this);

	ResultListener messageListener = new SelfReportStartReportCallback(this);

	@Override
	public void onResume() {
		super.onResume();

		Log.e(simpleName, "onResume");
	}

	@Override
	public void onPause() {
		// Every pause writes tab index 2 to Main's static field before the superclass runs.
		Main.currentTab = 2;
		super.onPause();

	}

	Handler handler = new SelfReportStartHandler(this);

}
