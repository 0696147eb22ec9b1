/*
 * Starts service on a self-reported order. onCreate loads the order through the driving order id
 * in TrackStore, builds the form with the reservation time, start location and report button, then
 * records TrackStore state 1, sets the self-reporting flag and clears the wait-start-time init
 * flag. confirmStart stores the ready time and location and asks the driver to confirm. The click,
 * focus, time-picker and dialog listeners, the report runnable, the network listener and the
 * result handler are separate classes, each given this activity.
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

import com.app.net.api.ResultListener;
import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TimeUtil;
import com.gallano.djdriver.widget.DateTimePopup;
import com.driver.info.model.BaseModel;
import com.gallano.djmb.R;

public class SelfReportStartAct extends ReportBaseActivity {
	
	final String tag = getClass().getSimpleName();
	
	LinearLayout rootLayout;
	
	MainApp mainApp;
	
	private final int modeNone = 0;
	private final int modeStart = 1;
	int mode;
	
	private Button reportButton;


	DateTimePopup timePicker;
	EditText reserveTimeEdit;
	private TextView locationText;

    InputMethodManager inputMethodManager;

	ProgressDialog progressDialog;

	OrderInfo order;
	Context context;
	
	private UnreportedOrderStore orderDao;

	private DateTimePopup.DateTimeListener pickerListener = new StartPopupListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_self_report_start);
		context = this;
		
		bindViews();
		setTitleText("开始服务");
		
		loadOrder();

		// Builds the form from order, so it must run after loadOrder.
		updateUnreadCount();
		
		TrackStore.setSelfReportState(this, 1);
		TrackStore.setSelfReporting(this, true);
		TrackStore.setSelfReportConfirmWaitStartTimeInit(this, false);
		Log.e(tag, "onCreate");
	}
	
	private void loadOrder() {
		mainApp = (MainApp) getApplication();
		
		orderDao = new UnreportedOrderStore(this);
		// The stored id is a string; Integer.valueOf throws NumberFormatException if it is not
		// numeric.
		int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
		order = orderDao.getByOrderId(mainApp.getAppState().driverAccount.userId, orderId);
		
        // init the Input Method Manager
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
	}
	
	private void updateUnreadCount() {
	
		rootLayout = (LinearLayout) findViewById(R.id.self_start_root_ll);
		
		
		timePicker = new DateTimePopup(this);
		timePicker.setListener(pickerListener);
		
		// With no order the activity finishes, and the form views, button and progress dialog stay
		// unset.
		if (order == null) {
			Toast.makeText(this, "请重试!", Toast.LENGTH_SHORT).show();
			finish();
		}
		else {
			reserveTimeEdit = (EditText) findViewById(R.id.self_start_reserve_time_et);
			// orderTime is in seconds and is multiplied by 1000 for the millisecond-based
			// formatter.
			reserveTimeEdit.setText(DateFormat.format("yyyy-MM-dd kk:mm", order.orderTime * 1000L));
			// For the Drunk order category the reservation time cannot be edited.
			if (order.category == BaseModel.OrderType.Drunk) {
				reserveTimeEdit.setEnabled(false);
			}
	    	reserveTimeEdit.setOnClickListener(clickListener);
	    	reserveTimeEdit.setOnFocusChangeListener(focusListener);
			
	        locationText = (TextView) findViewById(R.id.self_start_location_tv);
	        locationText.setText(order.startLocation);
	        // Puts the first focus on the location label instead of the reservation-time field,
	        // whose focus changes are observed by focusListener.
	        locationText.setFocusable(true);
	        locationText.setFocusableInTouchMode(true);
	        locationText.requestFocus();
	        locationText.requestFocusFromTouch();
	        
	        reportButton = (Button) findViewById(R.id.self_start_report_btn);
	        reportButton.setOnClickListener(clickListener);

			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在提交，请稍等...");
			// The progress dialog cannot be dismissed by the user while a submission is running.
			progressDialog.setCancelable(false);
	        
        }
	}
	

	private View.OnClickListener clickListener = new SelfStartClickListener(this);
	private View.OnFocusChangeListener focusListener = new StartFocusChangeListener(this);
	
	
	@Override
	public void onPause() {
		// Main.currentTab is set to 2 each time this screen pauses.
		Main.currentTab = 2;
		super.onPause();
	}
	
	protected void confirmStart() {
		// The ready time is stored in seconds, alongside the driver's current address.
		TrackStore.setSelfReportReadyTime(this, System.currentTimeMillis()/1000);
		TrackStore.setSelfReportReadyLoc(this, mainApp.appState.getDriverLocation().address);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("现在时间是【" + TimeUtil.formatNowShort() + "】，您当前位置是【" + mainApp.getAppState().getDriverLocation().address + "】");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new StartTimeConfirmListener(this));
		builder.setNegativeButton("取消", new StartDialogDismissListener(this));
		
		builder.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(tag, "onResume");
	}

	Runnable reportRunnable = new StartOrderRunnable(this);
	
	ResultListener netListener = new StartEditOrderListener(this);
	
	Handler messageHandler = new StartResultHandler(this);
}
