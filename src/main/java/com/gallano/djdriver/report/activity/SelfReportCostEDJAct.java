/*
 * Runs the fee-settlement screen for a self-reported order. It finds the order being driven in the
 * unreported-order cache, shows fee and coupon rows behind a loading view, submits the report on a
 * background thread pool, and waits for a payment result. Runnables and result listeners are built
 * with this activity and report back through three Handlers, using the msg* constants as
 * Message.what codes. A "user_pay_action" broadcast is forwarded by PayReceiver to payHandler;
 * onPayMessage shows a parsed result and onPaySuccess closes out the report. loadOrder must run
 * before initViews, because initViews reads costReport to decide whether to build the screen or
 * finish.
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

/**
 * 报单费用结算界面：加载费用并等待支付结果
 */
public class SelfReportCostEDJAct extends ReportBaseActivity {
    /**
     * Log tag taken from the runtime class name, used by onReceive and onResume.
     */
    final String tag = getClass().getSimpleName();
    /**
     * Message.what codes shared by the handlers in this file. msgPayResult tags forwarded
     * broadcasts for payHandler, and msgLoad is posted to statusHandler at startup, so each value
     * must stay distinct.
     */
    final private int msgIdle = 0;
    final private int msgStart = 1;
    final private int msgRetry = 2;
    final private int msgDone = 3;
    final private int msgLoad = 4;
    final private int msgPayOk = 6;
    final private int msgPayFail = 7;
    final private int msgPayResult = 8;// 支付结果回调处理
    final private int msgQuery = 9;

    /**
     * Holds fee data; its dj value is copied into costReport.serviceFeeTwo just before a submit.
     */
    OrderDetail2 payRequest = new OrderDetail2();
    UnreportedOrderStore unreportedStore;
    ReportedOrderStore reportedStore;
    /**
     * 本地缓存的订单数据
     */
    OrderInfo costReport;
    /**
     * Reset to false by loadOrder. costReport is null-checked after the cache lookup, and a null
     * result makes initViews close the screen.
     */
    boolean loaded;
    boolean running = false;

    /**
     * 等待支付界面
     */
    RelativeLayout wxPayLayout;
    /**
     * 支付的二维码
     */
    ImageView wxQrCode;
    /**
     * 支付的价格
     */
    TextView payPriceText;
    RelativeLayout startRootLayout;
    AlertDialog alertDialog;
    /**
     * 二维码图片bitmap
     */
    Bitmap qrBitmap;

    // 等待提交订单过程中, 提示
    ProgressDialog progressDialog;
    private PayReceiver payReceiver;
    private Button drivingToPayButton;
    private View refreshPayView;
    View loadLayout;
    View payLayout;
    /**
     * 绑定优惠券界面
     */
    View couponUseLayout;
    TextView couponUseText;
    /**
     * 优惠卷界面
     */
    View couponLayout;
    TextView couponText;

    RelativeLayout checkoutQbRl, checkoutQbInfoRl, checkoutDistanceRl,
            checkoutWaitRl, checkoutFanliRl, checkoutDiscountRl,
            checkoutOneOriginRl;
    TextView checkoutQbInfoText, checkoutQbCostText, checkoutDistanceInfoText,
            checkoutDistanceText, checkoutWaitInfoText, checkoutWaitText;
    TextView checkoutFanliText, checkoutDiscountText, checkoutOneOriginText;
    TextView checkoutTotalText;

    private View drivingToCheckOutView;

    RelativeLayout djxRl;
    TextView djxText;
    private TextView checkoutTotalYuanText;

    /**
     * Every handler, listener and runnable below is built at construction with this activity, so
     * they can reach its fields and methods.
     */
    Handler refreshHandler = new EditOrderHandler(this);
    /*
     * 刷新按钮的点击事件
     */
    private View.OnClickListener refreshClickListener = new RefreshOrderClickListener(this);
    Handler statusHandler = new CostInfoHandler2(this);
    /**
     * 处理支付结果消息的handler
     */
    Handler payHandler = new CostEdjMessageHandler(this);
    /**
     * 提交订单的任务
     */
    private Runnable retryTask = new EditOrderSubmitRunnable(this);
    ResultListener submitListener = new EditOrderStatusListener(this);
    ResultListener queryListener = new ReportCostCoreListener(this);

    private Runnable loadCouponTask = new EditOrderQueryRunnable(this);
    ResultListener loadCouponListener = new CostCoreListener2(this);

    ResultListener pollTask = new EditOrderArriveListener(this);

    /**
     * Pay-status query task, started once from onCreate and again by each startQueryPay.
     */
    Runnable queryTask = new ArriveStatusRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_self_report_edj_cost);
        loadOrder();
        initViews();
        // Records self-report state 6 in TrackStore when this screen opens.
        TrackStore.setSelfReportState(this, 6);
        // Sets the shared location option's scan span to 45000 first, then hands the option to the
        // location client, so the client gets the new span.
        app.appState.locationOption.setScanSpan(45000);
        app.appState.locationClient.setLocOption(app.appState.locationOption);
        // Registers the payment receiver even when initViews has already called finish, which
        // keeps it matched with the unregister in onDestroy.
        updateUnreadCount();
        // The pay-status query starts only for a cached order; otherwise the activity is already
        // finishing.
        if (costReport != null) {
            app.appState.threadPool.execute(queryTask);
        }
    }

    /**
     * 读取当前司机与订单id, 从本地缓存中取得订单数据
     */
    private void loadOrder() {
        loaded = false;
        unreportedStore = new UnreportedOrderStore(this);
        reportedStore = new ReportedOrderStore(this);
        // The driving order id is stored as text. Integer.valueOf throws NumberFormatException if
        // it is not a plain decimal integer, which would abort onCreate here.
        int orderId = Integer.valueOf(TrackStore.getDrivingOrderId(this));
        long driverId = app.getAppState().driverAccount.userId;
        // The lookup is keyed by both the logged-in driver's id and the order id.
        costReport = unreportedStore.getByOrderId(driverId, orderId);
    }

    /**
     * 创建广播接收者对象，并动态注册广播 在此处监听支付结果
     */
    private void updateUnreadCount() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_pay_action");
        payReceiver = new PayReceiver();
        // From Android 13 on, the receiver is registered as not exported, so only broadcasts sent
        // from this app reach it. Older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payReceiver, intentFilter);
        }
    }

    private void initViews() {
        refreshPayView = findViewById(R.id.refresh_pay);
        refreshPayView.setOnClickListener(refreshClickListener);
        // 提交时的加载提示
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交，请稍等...");
        // The dialog is cancelable so the driver can dismiss the wait; DialogCancelListener
        // handles the cancel.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogCancelListener(this));

        djxRl = (RelativeLayout) findViewById(R.id.self_djx_rl);
        djxText = (TextView) findViewById(R.id.self_djx_tv);
        checkoutQbInfoText = (TextView) findViewById(R.id.self_checkout_qb_info_tv);
        checkoutQbCostText = (TextView) findViewById(R.id.self_checkout_qb_cost_tv);
        checkoutDistanceInfoText = (TextView) findViewById(R.id.self_checkout_distance_info_tv);
        checkoutDistanceText = (TextView) findViewById(R.id.self_checkout_distance_tv);
        checkoutWaitInfoText = (TextView) findViewById(R.id.self_checkout_wait_info_tv);
        checkoutWaitText = (TextView) findViewById(R.id.self_checkout_wait_tv);
        checkoutFanliText = (TextView) findViewById(R.id.self_checkout_fanli_tv);
        checkoutDiscountText = (TextView) findViewById(R.id.self_checkout_discount_tv);
        checkoutOneOriginText = (TextView) findViewById(R.id.self_checkout_one_origin_tv);
        checkoutTotalText = (TextView) findViewById(R.id.self_checkout_total_tv);
        checkoutTotalText.setTypeface(MainApp.digitFont);
        checkoutQbRl = (RelativeLayout) findViewById(R.id.self_checkout_qb_rl);
        checkoutQbInfoRl = (RelativeLayout) findViewById(R.id.self_checkout_qb_info_rl);
        checkoutDistanceRl = (RelativeLayout) findViewById(R.id.self_checkout_distance_rl);
        checkoutWaitRl = (RelativeLayout) findViewById(R.id.self_checkout_wait_rl);
        checkoutFanliRl = (RelativeLayout) findViewById(R.id.self_checkout_fanli_rl);
        checkoutDiscountRl = (RelativeLayout) findViewById(R.id.self_checkout_discount_rl);
        checkoutOneOriginRl = (RelativeLayout) findViewById(R.id.self_checkout_one_origin_rl);
        checkoutTotalYuanText = (TextView) findViewById(R.id.self_checkout_total_info_yuan_tv);
        refreshPayView = findViewById(R.id.refresh_pay);
        payLayout = findViewById(R.id.pay_l);
        loadLayout = findViewById(R.id.load_l);
        // 绑定优惠卷UI
        couponUseLayout = findViewById(R.id.self_checkout_coupon_use_rl);
        couponUseText = (TextView) findViewById(R.id.self_checkout_coupon_use_tv);
        couponUseText.setPaintFlags(couponUseText.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);// 下划线
        couponUseText.setText("绑定优惠券");
        // 优惠卷UI
        couponLayout = findViewById(R.id.self_checkout_coupon_rl);
        couponText = (TextView) findViewById(R.id.self_checkout_coupon_tv);
        // Without a cached order nothing else is wired up and the screen closes after a retry
        // hint, so the views assigned in the else branch stay null.
        if (costReport == null) {
            Toast.makeText(this, "请重试!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // 初始状态显示
            checkoutQbRl.setVisibility(View.GONE);
            checkoutQbInfoRl.setVisibility(View.GONE);
            checkoutDistanceRl.setVisibility(View.GONE);
            checkoutWaitRl.setVisibility(View.GONE);
            checkoutFanliRl.setVisibility(View.GONE);
            checkoutDiscountRl.setVisibility(View.GONE);
            checkoutOneOriginRl.setVisibility(View.GONE);
            djxRl.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            couponUseLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.VISIBLE);
            // Coupon loading runs on the shared pool while msgLoad is queued to statusHandler at
            // once, so the two can finish in either order.
            app.appState.threadPool.execute(loadCouponTask);
            statusHandler.obtainMessage(msgLoad, "").sendToTarget();
            drivingToCheckOutView = findViewById(R.id.self_driving_to_check_out);
            drivingToCheckOutView.setOnClickListener(new SubmitClickListener(this));
            startRootLayout = (RelativeLayout) findViewById(R.id.self_start_root_ll);
            wxPayLayout = (RelativeLayout) findViewById(R.id.wx_pay_lay);
            wxQrCode = (ImageView) findViewById(R.id.wx_qr_code);
            payPriceText = (TextView) findViewById(R.id.pay_price);
            drivingToPayButton = (Button) findViewById(R.id.self_driving_to_pay);
            // 设置点击事件
            drivingToPayButton.setOnClickListener(new QrCodeClickListener3(this));
            ((ImageView) findViewById(R.id.back)).setOnClickListener(new ToggleViewClickListener2(this));
        }
    }

    /**
     * 显示支付界面
     */
    protected void showWxPay() {
        // Swaps the start layout for the QR payment layout; onPayMessage reverses the swap.
        wxPayLayout.setVisibility(View.VISIBLE);
        startRootLayout.setVisibility(View.GONE);

    }

    final void submitOrder() {
        // Copies the fee before the submit task is queued, so the task sees the updated order.
        costReport.serviceFeeTwo = payRequest.dj;
        // 自己上报
        progressDialog.show();
        // The progress dialog is shown before the task is queued, so it stays up for the whole
        // submit.
        app.appState.threadPool.execute(retryTask);
    }

    /**
     * Forwards the broadcast's "data" extra unchanged as msg.obj under msgPayResult. Parsing
     * happens later on the handler side (see onPayMessage).
     */
    class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(tag, "BroadReceiverC onReceive");
            if (action.equals("user_pay_action")) {
                Message msg = new Message();
                msg.obj = intent.getStringExtra("data");
                msg.what = msgPayResult;
                payHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 报单完成后的处理
     */
    protected void onPaySuccess(Message msg) {
        progressDialog.dismiss();
        MileageStore.clear(context);
        // msg.obj is shown directly as a toast, so here it must be a String.
        Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
        // Saves the driven track under the order id before the self-reporting flags are cleared,
        // then stores an empty list as the after-report track.
        TrackStore.saveDrivingTrack(this, String.valueOf(costReport.orderId), TrackStore.loadDrivingLocData(this));
        TrackStore.setSelfReporting(context, false);
        TrackStore.setSelfReportConfirmWaitStartTimeInit(context, false);
        TrackStore.setOrderIdAfterReport(context, costReport.orderId + "");
        TrackStore.saveTrackAfterReport(context, costReport.orderId + "", new ArrayList());
        // Schedules AlarmServiceC for 5 * 60 * 1000 = 300000 ms after now on the elapsed-realtime
        // clock, waking the device. Request code 0 and an equal intent give back the same
        // PendingIntent, so a second success replaces the pending alarm instead of adding another.
        Intent i = new Intent(getApplicationContext(), AlarmServiceC.class);
        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, i, PendingIntent.FLAG_IMMUTABLE);
        long triggerAt = SystemClock.elapsedRealtime();
        triggerAt += 5 * 60 * 1000;
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pi);
        Intent intent = new Intent();
        // Marks the report finished and selects tab 2 before launching MainAct. CLEAR_TOP with
        // SINGLE_TOP reuses an existing MainAct and removes the screens above it.
        app.appState.reportFinished = true;
        intent.setClass(context, MainAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Main.currentTab = 2;
        startActivity(intent);
        finish();
    }

    final void startQueryPay() {
        // 显示加载界面并重新执行查询任务
        payLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        // Re-queues the same queryTask instance on the pool; each call adds one more run.
        app.appState.threadPool.execute(queryTask);
    }

    final void scheduleRetry() {
        // Runs NetworkCheckRunnable once, 1000 ms later, on payHandler's queue. Each call posts a
        // new, independent runnable.
        payHandler.postDelayed(new NetworkCheckRunnable(this), 1000);
    }

    @SuppressLint("NewApi")
    protected void onPayMessage(Message msg) {
        // Uses the Holo dialog theme on API 11 and above, and the plain light theme otherwise.
        ContextThemeWrapper localContextThemeWrapper = Build.VERSION.SDK_INT >= 11
                ? new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar)
                : new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
        // The start layout is restored before parsing, so even a malformed result closes the QR
        // screen.
        wxPayLayout.setVisibility(View.GONE);
        startRootLayout.setVisibility(View.VISIBLE);
        try {
            // Expects a JSON string with a "msg" field. The text is both spoken through
            // BaiDuPlayer and shown in a non-cancelable dialog that only its confirm button
            // closes. Any exception, including a missing field or a non-String obj, is caught and
            // printed, and then no dialog appears.
            JSONObject result = new JSONObject((String) msg.obj);
            String tMsg = result.getString("msg");
            BaiDuPlayer.getIntance().play(tMsg);
            Dialog localAlertDialog = new AlertDialog.Builder(localContextThemeWrapper).setTitle("支付通知").setMessage("\n" + tMsg + "\n").setPositiveButton("确定", new ConfirmDialogListener(this)).create();
            localAlertDialog.setCancelable(false);
            localAlertDialog.show();
        } catch (Exception localJSONException) {
            localJSONException.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
    }

    @Override
    public void onPause() {
        // Sets Main.currentTab to 2 on every pause, the same value onPaySuccess sets before
        // launching MainAct.
        Main.currentTab = 2;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the unconditional register in onCreate.
        unregisterReceiver(payReceiver);
        super.onDestroy();
        // Recycles the QR bitmap only if one was made and is not yet recycled, then requests a
        // garbage collection.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            System.gc();
        }
    }
}
