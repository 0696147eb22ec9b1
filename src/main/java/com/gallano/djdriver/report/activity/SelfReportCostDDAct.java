/*
 * Shows the checkout and payment screen for the order the driver is currently self-reporting, and
 * finishes that report once payment succeeds. onCreate calls loadOrder, which finds the order in
 * the unreported store by the driving order id that TrackStore saved. It then calls initViews,
 * which binds the views, hides every cost row behind a loading layout and queues couponTask. Pay
 * broadcasts come in through PayResultReceiver, which hands them to delayHandler. onPaySuccess
 * clears mileage and report state, sets AlarmServiceC to start in five minutes and returns to
 * MainAct. onDestroy unregisters the receiver and frees the QR bitmap.
 */
package com.gallano.djdriver.report.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallano.djdriver.activity.Main;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.cache.ReportedOrderStore;
import com.gallano.djdriver.cache.UnreportedOrderStore;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.service.AlarmServiceC;
import com.gallano.djdriver.util.MileageStore;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;
import com.baidu.tts.sample.BaiDuPlayer;
import com.app.net.api.ResultListener;
import com.driver.info.model.OrderDetail2;

import java.util.ArrayList;

import org.json.JSONObject;

public class SelfReportCostDDAct extends ReportBaseActivity {
	
	RelativeLayout qbLayout;//钱包
	RelativeLayout qbInfoLayout;//钱包信息
	RelativeLayout distanceLayout;//距离
	RelativeLayout waitLayout;//等待
	RelativeLayout fanliLayout;//返利
	RelativeLayout discountLayout;//折扣
	RelativeLayout oneOriginLayout;
	RelativeLayout djxLayout;
	
	private TextView startAddressText;
	private TextView totalYuanText;

	TextView qbInfoText;
	TextView qbCostText;
	TextView distanceInfoText;
	TextView distanceText;
	TextView waitInfoText;
	TextView waitText;
	TextView fanliText;
	TextView discountText;
	TextView oneOriginText;
	TextView totalText;

	TextView djxText;
	
	private View refreshPayView;
	View payLayout;
	View loadLayout;
	
	View couponUseLayout;
	TextView couponUseText;
	
	View  couponLayout;
	TextView couponText;
	
	AlertDialog payDialog;
	
	private View checkOutView;
	MainApp app;
	OrderInfo order;
	UnreportedOrderStore unreportedStore;
	ReportedOrderStore reportedStore;
	boolean payPending;
	ProgressDialog progressDialog;
	private PayResultReceiver payReceiver;
	/**
	 * Set once in the constructor to the simple class name, and used as the log tag by this
	 * activity and its inner receiver.
	 */
	final String tag;
	
	Context appContext;
	
	public SelfReportCostDDAct() {
		this.tag = this.getClass().getSimpleName();
	} 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_self_report_dd_cost);
		
		// loadOrder must run first: it sets app and order, and initViews reads both.
		appContext=this;
		loadOrder();
		initViews();
		
		TrackStore.setSelfReportState(this, 6);
    	
    	// 45000 ms means a location fix every 45 seconds; the option only takes effect once
    	// setLocOption hands it back to the client.
    	app.appState.locationOption.setScanSpan(45000);
		app.appState.locationClient.setLocOption(app.appState.locationOption);
		updateUnreadCount();
    	
		// When no order was found, initViews has already called finish(), so the cost loading is
		// not started.
		if( order != null){
			app.appState.threadPool.execute(loadTask);
		}
	}
	
	/**
	 * Integer.valueOf throws NumberFormatException if the stored driving order id is not numeric.
	 * order stays null when the unreported store has no matching order for the current driver's
	 * userId.
	 */
	private void loadOrder() {
		app = (MainApp) getApplication();
		payPending = false;
		
		unreportedStore = new UnreportedOrderStore(this);
		reportedStore = new ReportedOrderStore(this);
		int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
		order = unreportedStore.getByOrderId(
				app.getAppState().driverAccount.userId, orderId);
	}
	
	/**
	 * Registers PayResultReceiver for "user_pay_action". From API 33 it passes
	 * RECEIVER_NOT_EXPORTED, so only broadcasts from this app are delivered. onDestroy undoes this
	 * registration, so the two calls must stay paired.
	 */
	private void updateUnreadCount() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("user_pay_action");
		payReceiver = new PayResultReceiver();
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(payReceiver, filter);
		}
	}

	/**
	 * An inner class, so it can use the enclosing activity's tag, msgWxPay and delayHandler.
	 */
	class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();			
			Log.e(tag, "BroadReceiverC onReceive");
			if (action.equals("user_pay_action")) {
				Message message = new Message();
				message.obj = intent.getStringExtra("data");
				// The "data" extra goes through as obj and may be null.
				message.what = msgWxPay;
				// The receiver does no work itself. It posts a msgWxPay message, and delayHandler
				// decides what to do with it.
				delayHandler.sendMessage(message);
			}
		}

	}

	private void initViews() {
		TextView titleMid = ((TextView) findViewById(R.id.title_mid_text));
		titleMid.setText("服务中");
		findViewById(R.id.title_left).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_all).setBackgroundColor(Color.parseColor("#ffffff"));
		((TextView) findViewById(R.id.title_mid_text)).setTextColor(Color.parseColor("#282828"));
		
		startAddressText = (TextView) findViewById(R.id.start_adress);
		// order can be null here because loadOrder found no match; the placeholder text is shown
		// in that case.
		if (order != null){
			startAddressText.setText(order.startLocation);
		}else{
			startAddressText.setText("暂无");
		}
		
		refreshPayView = findViewById(R.id.refresh_pay);
		refreshPayView.setOnClickListener(refreshClick);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交，请稍等...");
		progressDialog.setCancelable(true);
		// The dialog can be cancelled with back, and CancelListener handles that; otherwise
		// onPaySuccess dismisses it.
		progressDialog.setOnCancelListener(new CancelListener(this));
		// 代金券
		djxLayout = (RelativeLayout) findViewById(R.id.self_djx_rl);
		djxText = (TextView) findViewById(R.id.self_djx_tv);
				
		qbInfoText = (TextView) findViewById(R.id.self_checkout_qb_info_tv);
		qbCostText = (TextView) findViewById(R.id.self_checkout_qb_cost_tv);
		distanceInfoText = (TextView) findViewById(R.id.self_checkout_distance_info_tv);
		distanceText = (TextView) findViewById(R.id.self_checkout_distance_tv);
		waitInfoText = (TextView) findViewById(R.id.self_checkout_wait_info_tv);
		waitText = (TextView) findViewById(R.id.self_checkout_wait_tv);
		fanliText = (TextView) findViewById(R.id.self_checkout_fanli_tv);
		discountText = (TextView) findViewById(R.id.self_checkout_discount_tv);
		oneOriginText = (TextView) findViewById(R.id.self_checkout_one_origin_tv);
		totalText = (TextView) findViewById(R.id.self_checkout_total_tv);
		totalText.setTypeface(MainApp.digitFont);

		qbLayout = (RelativeLayout) findViewById(R.id.self_checkout_qb_rl);//钱包
		qbInfoLayout = (RelativeLayout) findViewById(R.id.self_checkout_qb_info_rl);//钱包信息
		distanceLayout = (RelativeLayout) findViewById(R.id.self_checkout_distance_rl);//距离
		waitLayout = (RelativeLayout) findViewById(R.id.self_checkout_wait_rl);//等待
		fanliLayout = (RelativeLayout) findViewById(R.id.self_checkout_fanli_rl);//返利
		discountLayout = (RelativeLayout) findViewById(R.id.self_checkout_discount_rl);//折扣
		oneOriginLayout = (RelativeLayout) findViewById(R.id.self_checkout_one_origin_rl);
		totalYuanText = (TextView) findViewById(R.id.self_checkout_total_info_yuan_tv);
		
		refreshPayView = findViewById(R.id.refresh_pay);
		payLayout = findViewById(R.id.pay_l);
		loadLayout = findViewById(R.id.load_l);
		
		couponUseLayout = findViewById(R.id.self_checkout_coupon_use_rl);
		couponUseText = (TextView) findViewById(R.id.self_checkout_coupon_use_tv);
		// OR-ing in UNDERLINE_TEXT_FLAG keeps the paint flags the view already has and adds the
		// underline.
		couponUseText.setPaintFlags(couponUseText.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		couponUseText.setText("绑定优惠券");
		couponLayout = findViewById(R.id.self_checkout_coupon_rl);
		couponText = (TextView) findViewById(R.id.self_checkout_coupon_tv);
		
		// finish() does not leave this method. It is the else branch that stops the rest of the
		// setup from running without an order, so the pay views bound there stay null in that
		// case.
		if ( order == null ){
            Toast.makeText(this, "请重试!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Every cost row, both coupon rows and the pay layout are hidden, and the loading
            // layout is shown until the loaded data is displayed. couponTask then runs on the
            // shared thread pool, and msgRefresh is posted to uiHandler with an empty string.
            qbLayout.setVisibility(View.GONE);
            qbInfoLayout.setVisibility(View.GONE);
            distanceLayout.setVisibility(View.GONE);
            waitLayout.setVisibility(View.GONE);
            fanliLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
            oneOriginLayout.setVisibility(View.GONE);
            djxLayout.setVisibility(View.GONE);
            
            couponLayout.setVisibility(View.GONE);
            couponUseLayout.setVisibility(View.GONE);
            
            payLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.VISIBLE);
            app.appState.threadPool.execute(couponTask);
            uiHandler.obtainMessage(msgRefresh, "").sendToTarget();

            checkOutView = findViewById(R.id.self_driving_to_check_out);
            checkOutView.setOnClickListener(new RefreshClickListener(this));

            // These views are bound only on this branch, yet showWxPayLayout and onPayResult use
            // them without a check.
            wxPayLayout = (RelativeLayout) findViewById(R.id.wx_pay_lay);
            ruleLayout = (LinearLayout) findViewById(R.id.rule_lay);
            wxQrCode = (ImageView) findViewById(R.id.wx_qr_code);
            payPriceText = (TextView) findViewById(R.id.pay_price);
            toPayButton = (Button) findViewById(R.id.self_driving_to_pay);
            toPayButton.setOnClickListener(new QrCodeClickListener2(this));

            ImageView back = (ImageView) findViewById(R.id.back);
            back.setOnClickListener(new ToggleViewClickListener(this));
        }
	}
	
	/**
	 * Message codes shared by the handlers below. Each value is distinct, and receivers match on
	 * what.
	 */
	private final int msgNone = 0;
    private final int msgLoad = 1;
    private final int msgSubmit = 2;
    private final int msgPay = 3;
    private final int msgRefresh = 4;
    private final int msgPayResult = 6;
    private final int msgPayDone = 7;
    private final int msgWxPay = 8;
    private final int msgTimeout = 9;

    /**
     * Filled by the loading and paying code; submitPay copies its dj field into the order before
     * submitting.
     */
    OrderDetail2 payInfo = new OrderDetail2();

    boolean loading = false;
    
    RelativeLayout wxPayLayout;
	LinearLayout ruleLayout;
    ImageView wxQrCode;
    TextView payPriceText;
    private Button toPayButton;
    Bitmap qrBitmap;

    private Runnable submitTask = new EditOrderTask(this);

    /**
     * Shows the WeChat pay panel in place of the rules panel; onPayResult switches them back.
     */
    protected void showWxPayLayout() {
        wxPayLayout.setVisibility(View.VISIBLE);
        ruleLayout.setVisibility(View.GONE);
    }

    /**
     * Expects resultMessage.obj to be a String, which is shown as the toast. The track is saved
     * from the loaded location data before the self-reporting flags are reset and an empty track
     * list is stored for the order.
     */
    protected void onPaySuccess(Message resultMessage) {

        progressDialog.dismiss();
        MileageStore.clear(this.appContext);
        Toast.makeText(context, (String) resultMessage.obj, Toast.LENGTH_SHORT).show();

        TrackStore.saveDrivingTrack(this, String.valueOf(order.orderId),
                TrackStore.loadDrivingLocData(this));

        TrackStore.setSelfReporting(context, false);
        TrackStore.setSelfReportConfirmWaitStartTimeInit(context, false);
        TrackStore.setOrderIdAfterReport(context, order.orderId + "");
        TrackStore.saveTrackAfterReport(context, order.orderId + "", new ArrayList());
        // start the alarm service again in five minutes
        PendingIntent nowPI = PendingIntent.getService(
                getApplicationContext(), 0, new Intent(
                        getApplicationContext(), AlarmServiceC.class), PendingIntent.FLAG_IMMUTABLE);
        // elapsedRealtime matches ELAPSED_REALTIME_WAKEUP. The alarm fires at now + 5*60*1000 =
        // 300000 ms and wakes the device if it is asleep.
        long time = SystemClock.elapsedRealtime();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time + 5 * 60 * 1000,
                nowPI);

        Intent intent = new Intent();

        // reportFinished and Main.currentTab are set before MainAct starts, so they are already in
        // place when it opens. CLEAR_TOP with SINGLE_TOP reuses an existing MainAct instead of
        // stacking a new one.
        app.appState.reportFinished = true;
        intent.setClass(context, MainAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Main.currentTab = 2;
        this.startActivity(intent);
        finish();
    }

    /**
     * Hides the pay layout, shows the loading layout and reruns loadTask; this is the same path
     * onCreate starts.
     */
    final void showLoadingAndReload() {
        payLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        app.appState.threadPool.execute(loadTask);
    }

    ResultListener reloadTask = new OrderSubmitListener(this);

    /**
     * Runs NetworkCheckTask2 on delayHandler after a one-second delay instead of at once.
     */
    final void scheduleRefresh() {
        delayHandler.postDelayed(new NetworkCheckTask2(this), 1000);
    }

    /**
     * The fee has to be copied into order before submitTask is queued on the pool, because the
     * task runs separately and uses the order. The progress dialog is shown first and is closed in
     * onPaySuccess.
     */
    final void submitPay() {
        order.serviceFeeTwo = payInfo.dj;
        progressDialog.show();
        app.appState.threadPool.execute(submitTask);
    }

    Handler payHandler = new SubmitMessageHandler(this);

    private View.OnClickListener refreshClick = new RefreshClickListener2(this);
    
    /**
     * Chooses a Holo light dialog theme from API 11 and a plain light theme below that. Panels are
     * switched before parsing, so the rules panel comes back even if parsing fails. The obj string
     * is parsed as JSON, and its "msg" is spoken through BaiDuPlayer and shown in a dialog. A null
     * obj, bad JSON or a missing "msg" ends up in the catch and only prints the stack trace.
     */
    @SuppressLint("NewApi")
	protected void onPayResult(Message resultMessage) {
    	
    	ContextThemeWrapper ctw;
    	if (Build.VERSION.SDK_INT >= 11) {
			ctw = new ContextThemeWrapper( this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
		} else {
			ctw = new ContextThemeWrapper( this, android.R.style.Theme_Light_NoTitleBar);
		}
    	wxPayLayout.setVisibility(View.GONE);
		ruleLayout.setVisibility(View.VISIBLE);
        String msg = null;
        try {
            JSONObject jsonObj = new JSONObject((String) resultMessage.obj);
            msg = jsonObj.getString("msg");
            BaiDuPlayer.getIntance().play(msg);
            
            final Dialog ad = new AlertDialog.Builder(ctw)
            .setTitle("支付通知")
            .setMessage( "\n" +msg + "\n")
            .setPositiveButton("确定", new DismissClickListener(this))
            .create();
            // With cancel off, the dialog closes only through its 确定 button.
            ad.setCancelable(false);
            ad.show();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Runnable loadTask = new SubmitCostRunnable(this);

    Handler delayHandler = new CostStatusHandler(this);

    ResultListener checkPayCallback = new CostCoreListener(this);

    Handler uiHandler = new CostUpdateHandler(this);

    ResultListener resultCallback = new ArriveStatusListener(this);
    
    @Override
    public void onResume() {
    	super.onResume();
    	Log.e(tag,"onResume");
    }
    
    @Override
    public void onPause() {
    	// The tab index is set each time the activity pauses, before the superclass call.
    	Main.currentTab = 2;
    	super.onPause();
    }
    
    @Override
    public void onDestroy() {
    	// Undoes the registration made in updateUnreadCount during onCreate.
    	unregisterReceiver(payReceiver);
		super.onDestroy();
		// Recycles the QR bitmap only if there is one and it has not been recycled yet;
		// System.gc() merely asks for a collection.
		if (qrBitmap != null && !qrBitmap.isRecycled()) {
			qrBitmap.recycle();
			System.gc();
		}
    }
    private Runnable couponTask = new QueryOrderTask(this);

    ResultListener changeTask = new ArriveListener(this);
	
}
